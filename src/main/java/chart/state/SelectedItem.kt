/*
 * An empty class with no state or members.
 */
package chart.state

class SelectedItem
