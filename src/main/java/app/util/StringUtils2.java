package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renvenix.common.tools.model.ResultFromAutoSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Compares the numbers of two versions ("V10.20"), part by part; true when maxVersion is the higher. */
    public static boolean hasNewerVersion(String currentVersion, String maxVersion) {
        List<Long> current = numbers(currentVersion);
        List<Long> max = numbers(maxVersion);
        for (int i = 0; i < Math.max(current.size(), max.size()); i++) {
            long c = i < current.size() ? current.get(i) : 0;
            long m = i < max.size() ? max.get(i) : 0;
            if (c != m) {
                return m > c;
            }
        }
        return false;
    }

    private static List<Long> numbers(String version) {
        List<Long> numbers = new ArrayList<>();
        Matcher matcher = NUMBER.matcher(version == null ? "" : version);
        while (matcher.find()) {
            numbers.add(Long.parseLong(matcher.group()));
        }
        return numbers;
    }

    /** The auto-search's JSON answer ({"vin": …, "softs": [{"softID", "model", "year"}]}); an empty result when it is none. */
    public static ResultFromAutoSearch parseAutoSearchResult(String result) {
        try {
            ResultFromAutoSearch parsed = new Gson().fromJson(result, ResultFromAutoSearch.class);
            return parsed != null ? parsed : new ResultFromAutoSearch();
        } catch (JsonParseException e) {
            return new ResultFromAutoSearch();
        }
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
