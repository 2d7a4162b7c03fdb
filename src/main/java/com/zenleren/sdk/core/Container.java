/*
 * Lazy service container keyed by name. registerService stores a factory, and the first get for
 * that name runs the factory, caches the result in mLoadedServices and deletes the factory, so
 * later gets return the same object. A factory may itself call get for other names, which loads
 * those services first.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;

/**
 * Simple inversion of control container
 *
 * Instantiates registered services lazily on first request
 */
public class Container {
    public HashMap<String, Injectable> mRegisteredServices;
    public HashMap<String, Object> mLoadedServices;

    public Container() {
        mRegisteredServices = new HashMap<>();
        mLoadedServices = new HashMap<>();
    }

    public void registerService(String serviceName, Injectable injectable) {
        // While a name is still waiting to load, the first registration wins. After loading, the
        // name has left mRegisteredServices, so registering it again stores a new factory and the
        // next get builds and caches a fresh instance.
        if (!mRegisteredServices.containsKey(serviceName)) {
            mRegisteredServices.put(serviceName, injectable);
            D360Logger.i("[Container] Registering service: " + serviceName);
        }
    }

    /**
     * Returns null and logs an error for an unknown name. If a factory returns null, that null is
     * cached under the name, and later calls return null without logging.
     */
    public Object get(String serviceName)
    {
        Object service = null;
        boolean serviceFound = false;

        if (mRegisteredServices.containsKey(serviceName)) {
            // load service for the first time
            Injectable injectable = mRegisteredServices.get(serviceName);
            // The factory runs before this entry is moved to mLoadedServices, so any services it
            // requests through get are loaded first.
            service = injectable.load();

            // register loaded service
            mLoadedServices.put(serviceName, service);

            // take it off registered services
            mRegisteredServices.remove(serviceName);

            serviceFound = true;
        }

        // the service is already loaded.
        if (!serviceFound && mLoadedServices.containsKey(serviceName)) {
            service = mLoadedServices.get(serviceName);
            serviceFound = true;
        }

        if (!serviceFound) {
            D360Logger.e("[Container#get()] Service " + serviceName + " not found");
        }

        return service;
    }

    /**
     * Factory called at most once per registration, on the first get for its name.
     */
    public interface Injectable {
        Object load();
    }

    public static final String LOG_PREFIX = "Container";
}
