package com.welrerel.coffeegrinder.interfaces;

/**
 * Interface class for any paginator class
 */
public interface Paginator {
    /**
     * Implementations decide what a page step means for their own data.
     */
    void increasePagination();

    void decreasePagination();

    void resetPagination();
}
