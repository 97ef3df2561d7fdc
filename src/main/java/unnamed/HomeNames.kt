package unnamed

// The names the main screens give to classes of this package.
typealias HomeClickListener = HomeButtonClickListener
typealias HomeResultObserver = HomeFragmentObserver
typealias FavoriteObserver = ResultCallback
typealias SearchEditorActionListener = EditorActionListener
typealias ContactServiceAdapter = ServiceAdapter2
