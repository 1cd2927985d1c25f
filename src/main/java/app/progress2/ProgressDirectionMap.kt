package app.progress2
