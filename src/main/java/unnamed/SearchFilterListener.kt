package unnamed

/** The advanced-search callback under the search tab's name; the callers use its fullest form, onAdvancedSearch. */
typealias SearchFilterListener = AdvancedSearchListener
