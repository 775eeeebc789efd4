/*
 * Dagger factory that builds DeviceRegistrationService from the RestAdapter supplied by its
 * provider, via NetworkModule.createDeviceRegistrationService.
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.push.DeviceRegistrationService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit.RestAdapter;

public final class DeviceRegistrationFactory implements Factory<DeviceRegistrationService> {
    private final NetworkModule module;
    private final Provider<RestAdapter> retrofitProvider;

    public DeviceRegistrationFactory(NetworkModule networkModule, Provider<RestAdapter> retrofitProvider) {
        this.module = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<DeviceRegistrationService> create(NetworkModule networkModule, Provider<RestAdapter> retrofitProvider) {
        return new DeviceRegistrationFactory(networkModule, retrofitProvider);
    }

    @Override
    public DeviceRegistrationService get() {
        // A RestAdapter is taken from the provider on every call, and the module is asked again
        // each time.
        DeviceRegistrationService createDeviceRegistrationService = this.module.createDeviceRegistrationService(this.retrofitProvider.get());
        // A null service from the module throws NullPointerException with this message.
        Preconditions.checkNotNull(createDeviceRegistrationService, "Cannot return null from a non-@Nullable @Provides method");
        return (DeviceRegistrationService) createDeviceRegistrationService;
    }
}
