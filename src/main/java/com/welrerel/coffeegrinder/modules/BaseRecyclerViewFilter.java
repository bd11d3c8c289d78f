/*
 * Filter state that can report whether it is empty and can be reset.
 */
package com.welrerel.coffeegrinder.modules;

public abstract class BaseRecyclerViewFilter extends BaseStructure{
    public abstract boolean isEmpty();
    public abstract void clear();
}
