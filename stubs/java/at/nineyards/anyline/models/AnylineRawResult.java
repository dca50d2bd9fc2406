// Stand-in for the Anyline SDK (not served here): the named texts of one raw scan result.
package at.nineyards.anyline.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnylineRawResult {

    private final Map<String, String> results = new LinkedHashMap<>();

    public String getResultSpecialCharacters(String identifier) {
        return results.get(identifier);
    }

    public List<String> getIdentifiersSpecialCharacterResult() {
        return new ArrayList<>(results.keySet());
    }
}
