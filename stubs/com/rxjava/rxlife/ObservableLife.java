// Replacement for the unserved RxLife library: an Observable bound to a LifecycleOwner. Items and
// terminal events arrive on the Android main thread; the subscription is disposed on ON_DESTROY.
// subscribe must be called on the main thread.
package com.rxjava.rxlife;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Observer<? super T> observer) {
        subscribe(new LifeObserver<T>(observer::onSubscribe, observer::onNext, observer::onError, observer::onComplete,
                owner.getLifecycle()));
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        LifeObserver<T> lifeObserver = new LifeObserver<>(d -> {
        }, onNext, onError, () -> {
        }, owner.getLifecycle());
        subscribe(lifeObserver);
        return lifeObserver;
    }

    private void subscribe(LifeObserver<T> lifeObserver) {
        owner.getLifecycle().addObserver(lifeObserver);
        upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(lifeObserver);
    }

    private static final class LifeObserver<T> implements Observer<T>, Disposable, LifecycleEventObserver {
        private final Consumer<? super Disposable> onSubscribe;
        private final Consumer<? super T> onNext;
        private final Consumer<? super Throwable> onError;
        private final Action onComplete;
        private final Lifecycle lifecycle;
        private Disposable upstream;
        private volatile boolean disposed;

        LifeObserver(Consumer<? super Disposable> onSubscribe, Consumer<? super T> onNext,
                     Consumer<? super Throwable> onError, Action onComplete, Lifecycle lifecycle) {
            this.onSubscribe = onSubscribe;
            this.onNext = onNext;
            this.onError = onError;
            this.onComplete = onComplete;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            upstream = d;
            try {
                onSubscribe.accept(this);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                d.dispose();
                onError(e);
                return;
            }
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                dispose();
            }
        }

        @Override
        public void onNext(@NonNull T t) {
            if (!disposed) {
                try {
                    onNext.accept(t);
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    upstream.dispose();
                    onError(e);
                }
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (!disposed) {
                disposed = true;
                lifecycle.removeObserver(this);
                try {
                    onError.accept(e);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(e, inner));
                }
            }
        }

        @Override
        public void onComplete() {
            if (!disposed) {
                disposed = true;
                lifecycle.removeObserver(this);
                try {
                    onComplete.run();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    RxJavaPlugins.onError(e);
                }
            }
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose();
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            upstream.dispose();
            // Lifecycle observers may only be removed on the main thread.
            AndroidSchedulers.mainThread().scheduleDirect(() -> lifecycle.removeObserver(this));
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
