/*
 * Pairs a synchronous check with an asynchronous request for each of four permission groups. Each
 * request passes its Boolean grant outcome to the supplied Consumer.
 */
package com.renlera.cgm.base.container;

import io.reactivex.functions.Consumer;

public interface PermissionInterface {

    boolean hasLocationPermission();

    void requestLocationPermission(Consumer<Boolean> callback);

    boolean hasBluetoothPermission();

    void requestBluetoothPermission(Consumer<Boolean> callback);

    boolean hasCameraPermission();

    void requestCameraPermission(Consumer<Boolean> callback);

    boolean hasStoragePermission();

    void requestStoragePermission(Consumer<Boolean> callback);

}
