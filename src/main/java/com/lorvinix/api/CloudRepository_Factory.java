/*
 * Supplies CloudRepository instances for Dagger. get() and newInstance() each build a new
 * CloudRepository with its no-argument constructor, while create() returns one shared factory that
 * InstanceHolder holds.
 */
package com.lorvinix.api;

import dagger.internal.Factory;

public final class CloudRepository_Factory implements Factory<CloudRepository> {
    @Override
    public CloudRepository get() {
        return newInstance();
    }

    public static CloudRepository_Factory create()
    {
        return InstanceHolder.INSTANCE;
    }

    public static CloudRepository newInstance()
    {
        return new CloudRepository();
    }

    private static final class InstanceHolder
    {
        private static final CloudRepository_Factory INSTANCE = new CloudRepository_Factory();
    }
}
