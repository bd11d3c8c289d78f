package com.welrerel.coffeegrinder.modules;

import java.io.Serializable;

/**
 * Serializable so subclasses can be passed in bundles or intents.
 */
public abstract class BaseStructure implements Serializable {

    /**
     * Subclasses override this to take part in string filtering; every item matches by default.
     *
     * @param target -> A given string source to be searched for it's existence in the pool of other content.
     * @return ->    Boolean if the string exists in the given object of class T.
     */
    public boolean filtersWith(String target) {
        // Returning true means an item is never filtered out unless its subclass overrides this.
        return true;
    }

    /**
     * Subclasses override this to take part in filter-object filtering; every item matches by default.
     *
     * @param currentFilters -> Given BaseStructure of type BaseRecyclerViewFilter
     * @return -> Boolean if the currentFilters object is a containing object or not.
     */
    public boolean filtersWith(BaseRecyclerViewFilter currentFilters) {
        // With this default, every item passes any filter object.
        return true;
    }
}
