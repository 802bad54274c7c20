/*
 * Wraps one step of a request in a single object: each static factory sets the state and only the
 * fields that state uses, and handler dispatches on state to one OnHandleCallback method. LOADING
 * and PROGRESS are intermediate states, so a request can deliver several of them before its one
 * success, failure, error or other-login Resource.
 */
package com.renlera.cgm.base.bean;

/**
 * One answer of a request as LiveData carries it. code is 0 only on success; the other states
 * carry the server's code, or -1 when there is none.
 */
public class Resource<T> {

    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int ERROR = 3;
    public static final int PROGRESS = 4;
    public static final int OTHER_LOGIN = 5;

    public int state;
    /**
     * Stays -1 for loading, error and progress; success sets 0, while failure and otherLogin take
     * the server's code.
     */
    public int code = -1;
    public String message;
    public T data;
    public Throwable error;
    public int progress;
    public long total;

    private Resource(int state) {
        this.state = state;
    }

    public static <T> Resource<T> loading(String message) {
        Resource<T> resource = new Resource<>(LOADING);
        resource.message = message;
        return resource;
    }

    public static <T> Resource<T> success(T data) {
        Resource<T> resource = new Resource<>(SUCCESS);
        resource.code = 0;
        resource.data = data;
        return resource;
    }

    public static <T> Resource<T> failure(int code, String message) {
        Resource<T> resource = new Resource<>(FAILURE);
        resource.code = code;
        resource.message = message;
        return resource;
    }

    public static <T> Resource<T> error(Throwable error) {
        Resource<T> resource = new Resource<>(ERROR);
        resource.error = error;
        return resource;
    }

    /**
     * progress is an int and total a long; turning them into a ratio is left to the callback.
     */
    public static <T> Resource<T> progress(int progress, long total) {
        Resource<T> resource = new Resource<>(PROGRESS);
        resource.progress = progress;
        resource.total = total;
        return resource;
    }

    public static <T> Resource<T> otherLogin(int code, String message) {
        Resource<T> resource = new Resource<>(OTHER_LOGIN);
        resource.code = code;
        resource.message = message;
        return resource;
    }

    /**
     * Calls the callback that matches the state; every final state is followed by onFinally.
     */
    public void handler(OnHandleCallback<T> callback) {
        // The intermediate states return early so onFinally is skipped; every case that breaks
        // falls through to onFinally.
        switch (state) {
            case LOADING:
                callback.onLoading(message);
                return;
            case PROGRESS:
                callback.onProgress(progress, total);
                return;
            case SUCCESS:
                callback.onSuccess(data);
                break;
            case FAILURE:
                callback.onFailure(code, message);
                break;
            case ERROR:
                callback.onError(error);
                break;
            // default catches OTHER_LOGIN and also any value outside the six constants, since
            // state is a public field.
            default:
                callback.onOtherLogin(message);
                break;
        }
        callback.onFinally();
    }

    public interface OnHandleCallback<T> {
        void onLoading(String msg);

        void onSuccess(T data);

        void onFailure(int code, String msg);

        void onError(Throwable error);

        void onFinally();

        void onProgress(int progress, long total);

        void onOtherLogin(String msg);
    }
}
