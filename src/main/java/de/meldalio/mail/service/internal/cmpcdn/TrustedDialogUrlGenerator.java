/*
 * Builds six IconSet objects, one for each icon-set number from 1 to 6. generateDefaultIconSets
 * loops over the numbers and calls generateIconSetFor, which fills the path, check id and number
 * into the URL template. It then swaps in four context codes to make the incoming and outgoing
 * icon and badge URLs.
 */
package de.meldalio.mail.service.internal.cmpcdn;

import mail.telekom.de.model.branding.IconSet;

import java.util.ArrayList;
import java.util.List;

public class TrustedDialogUrlGenerator {
    /**
     * String.replace fills each placeholder, and {{context}} stays in until each of the four
     * variants is made.
     */
    private static final String URL = "https://cdn.example/td/{{pathId}}/{{context}}{{iconSet}}.png?cid={{checkId}}";
    private static final int ICON_SET_MIN = 1;
    private static final int ICON_SET_MAX = 6;
    private static final String CONTEXT_LABEL = "{{context}}";
    private static final String CONTEXT_LIST_LOGO = "bi";
    private static final String CONTEXT_DETAIL_LOGO = "bo";
    private static final String CONTEXT_LIST_SEAL = "ei";
    private static final String CONTEXT_DETAIL_SEAL = "eo";

    public List<IconSet> generateDefaultIconSets(String pathId, String checkId) {
        List<IconSet> iconSetList = new ArrayList<IconSet>(ICON_SET_MAX);

        for (int i = ICON_SET_MIN; i <= ICON_SET_MAX; i++) {
            // Index i - 1 keeps the list zero-based, so set 1 sits at index 0 and set 6 at index
            // 5.
            iconSetList.add(i - 1, generateIconSetFor(pathId, checkId, i));
        }

        return iconSetList;
    }

    private IconSet generateIconSetFor(String pathId, String checksum, int iconSetNumber) {
        String iconSetUrlTemplate = URL
                .replace("{{pathId}}", pathId)
                .replace("{{checkId}}", checksum)
                .replace("{{iconSet}}", String.valueOf(iconSetNumber));

        IconSet iconSet = new IconSet();
        // Outgoing URLs take the detail codes and incoming URLs take the list codes, so for set 3
        // the outgoing icon ends in eo3.png.
        iconSet.setOutgoingIconUrl(iconSetUrlTemplate.replace(CONTEXT_LABEL, CONTEXT_DETAIL_SEAL));
        iconSet.setOutgoingBadgeUrl(iconSetUrlTemplate.replace(CONTEXT_LABEL, CONTEXT_DETAIL_LOGO));
        iconSet.setIncomingIconUrl(iconSetUrlTemplate.replace(CONTEXT_LABEL, CONTEXT_LIST_SEAL));
        iconSet.setIncomingBadgeUrl(iconSetUrlTemplate.replace(CONTEXT_LABEL, CONTEXT_LIST_LOGO));

        return iconSet;
    }

}
