package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2): on subscription emits true at once
 * when the platform already grants every permission; otherwise asks the platform through the
 * activity's requestPermissions and, when the activity comes back from the permission screen
 * (paused, then resumed), emits whether the platform now grants them all.
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private FragmentActivity activity;
    private Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                final Activity host = activity != null ? activity : fragment.getActivity();
                if (isGranted(host, permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    private boolean paused;

                    @Override
                    public void onActivityPaused(Activity a) {
                        paused |= a == host;
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                        if (a == host && paused) {
                            host.getApplication().unregisterActivityLifecycleCallbacks(this);
                            emitter.onNext(isGranted(host, permissions));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                    }
                });
                host.requestPermissions(permissions, REQUEST_CODE);
            }
        });
    }

    private static boolean isGranted(Activity host, String[] permissions) {
        for (String permission : permissions) {
            if (host.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
