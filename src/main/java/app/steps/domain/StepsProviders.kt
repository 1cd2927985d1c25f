/*
 * Declares three empty interfaces for today, weekly and monthly steps, with no members.
 */
package app.steps.domain

interface TodayStepsProvider

interface WeeklyStepsProvider

interface MonthlyStepsProvider
