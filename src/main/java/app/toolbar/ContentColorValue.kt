package app.toolbar

/** The user-menu button's entry as ContentProducerCollector sends it to the toolbar's menu. */
typealias ContentColorValue = ToolbarConfig
