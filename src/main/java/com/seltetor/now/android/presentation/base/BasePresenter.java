/*
 * Gives MVP presenters a view reference and two containers that collect RxJava 1 subscriptions and
 * RxJava 2 disposables, so that detaching the view releases them. Subclasses call attachView,
 * register work through addDisposable or addSubscription, and detachView clears both containers
 * before dropping the view.
 */
package com.seltetor.now.android.presentation.base;

import io.reactivex.disposables.Disposable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import io.reactivex.disposables.CompositeDisposable;
import shortcut.MvpView;
import shortcut.Presenter;

/**
 * Base Presenter implementation
 *
 */
public abstract class BasePresenter<T extends MvpView> implements Presenter<T> {

    private T view;

    /**
     * Holds a references to subcriptions, to release resources.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Holds a reference to disposables, to release resources.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(T mvpView) {
        view = mvpView;
    }

    @Override
    public void detachView() {
        // Clears before nulling the view. clear() disposes the held items but keeps both
        // containers usable, so the presenter can be attached again and add new work.
        clearSubscriptions();
        view = null;
    }

    public T getView() {
        return view;
    }

    @Deprecated
    public boolean isViewAttached() {
        return view != null;
    }

    public void clearSubscriptions(){
        compositeSubscription.clear();
        compositeDisposable.clear();
    }

    @Deprecated
    public void checkViewAttached() {
        // Throws MvpViewNotAttachedException when no view is attached, for example before
        // attachView or after detachView.
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    @Deprecated
    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }
}
