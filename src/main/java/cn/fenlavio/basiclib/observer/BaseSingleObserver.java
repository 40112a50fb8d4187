/*
 * Base for RxJava SingleObservers that stores each subscription's Disposable in its own
 * CompositeDisposable, while subclasses supply onSuccess and onError.
 */
package cn.fenlavio.basiclib.observer;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 描述: SingleObserver的封装
 */
public abstract class BaseSingleObserver<T> implements SingleObserver<T> {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onSubscribe(Disposable d) {
        mCompositeDisposable.add(d);
    }


}
