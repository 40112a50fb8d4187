package com.chad.library.adapter.base.module;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x LoadMoreModule: the marker an adapter implements
 * to take part in load-more; nothing in the app calls a load-more member.
 */
public interface LoadMoreModule {
}
