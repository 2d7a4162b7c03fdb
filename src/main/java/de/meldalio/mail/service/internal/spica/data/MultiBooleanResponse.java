/*
 * Gson reads a per-message result list for a batch request, and toMap flattens it into a map from
 * message id to boolean.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.FolderPath;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiBooleanResponse {

    @SerializedName("responses")
    public List<FlagMessageResult> responses;

    public Map<String, Boolean> toMap(){

        Map<String, Boolean> resultMap;


        // With no responses array the result is an immutable empty map, so callers must not add to
        // it.
        if (responses != null){

            int listSize = responses.size();

            resultMap = new HashMap<>(listSize);

            for (FlagMessageResult response : responses){
                // A null entry, a missing booleanResponse or a false value all map to false, so an
                // error entry cannot be told apart from false here.
                boolean value = (response != null && response.booleanFlag != null && response.booleanFlag.value);
                // A null entry is stored under a null key, which HashMap allows; a duplicate id
                // keeps the last value seen.
                resultMap.put(response != null ? response.messageId : null, value);
            }
        }
        else {
            resultMap = Collections.emptyMap();
        }

        return resultMap;
    }

    /**
     * One entry per message, holding its id, its folder and a BooleanFlag result.
     */
    public static class FlagMessageResult {
        @SerializedName("messageId")
        public String messageId;

        @SerializedName("folderPath")
        public FolderPath folderPath;

        @SerializedName("booleanResponse")
        public BooleanFlag booleanFlag;
    }

    /**
     * value is primitive, so it reads false when the field is missing.
     */
    public static class BooleanFlag {
        @SerializedName("value")
        public boolean value;

        @SerializedName("error")
        public ErrorDescription error;
    }

}
