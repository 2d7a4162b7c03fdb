package com.zenleren.sdk.services.crypto;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Allows to calculate a hash sum using various algorithms, if providers are set
 */
public class HashingEngine {

    public HashMap<String, HashProvider> mProviders = new HashMap<>();

    /**
     * Set a new hash provider to the engine
     *
     * @param provider a new provider to be added
     * @return reference of the current engine object for the further usage
     */
    public HashingEngine addProvider(HashProvider provider) {
        // Providers are keyed by their own algorithm name. Adding a second provider with the same
        // name replaces the first.
        mProviders.put(provider.getAlgorithmName(), provider);
        return this;
    }

    /**
     * Calculate the hash sum
     *
     * @param algorithmName the name of the algorithm to use
     * @param data          data string to process
     * @return result of the calculation, as returned by the provider
     * @throws NoSuchAlgorithmException if there is no provider set for a specified algorithm
     */
    public byte[] hash(String algorithmName, String data) throws NoSuchAlgorithmException {
        // The lookup is an exact, case-sensitive match. A provider that is found may still return
        // null, as HmacSha512 does for empty data.
        if (!mProviders.containsKey(algorithmName)) {
            String message = "There is no HashProvider set for the \"" + algorithmName + "\" algorithm";
            throw new NoSuchAlgorithmException(message);
        }
        return mProviders.get(algorithmName).hash(data);
    }
}
