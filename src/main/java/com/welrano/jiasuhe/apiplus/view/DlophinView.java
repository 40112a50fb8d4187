/*
 * Defines the callback a view implements to receive a presenter's outcome, with success and
 * failure both delivered as the same type R.
 */
package com.welrano.jiasuhe.apiplus.view;

public interface DlophinView<R> {
    void onPresenterResult(R r);

    void onPresenterError(R r);
}
