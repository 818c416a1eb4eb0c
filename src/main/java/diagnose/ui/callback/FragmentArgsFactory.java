/*
 * Builds the Bundles the diagnose pages are started with. Each builder starts from args, which
 * sets "type", "title" and "items", then adds only the keys its page needs. Builders also call one
 * another, so an outer builder's bundle carries every key the inner one wrote.
 */
package diagnose.ui.callback;

import android.os.Bundle;

import java.io.Serializable;

/** The arguments of the diagnose pages; every page reads the same keys. */
public class FragmentArgsFactory {
    /**
     * A null title or null items is stored as null under its key, so every page finds all three
     * keys.
     */
    private static Bundle args(String type, String title, Serializable items) {
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("title", title);
        b.putSerializable("items", items);
        return b;
    }

    public static Bundle createActiveArgs(String type, String title, Serializable items, Serializable buttons) {
        Bundle b = args(type, title, items);
        b.putSerializable("buttons", buttons);
        return b;
    }

    /**
     * The waiting page gets only a message, none of the common keys.
     */
    public static Bundle createArgingArgs(String msg) {
        Bundle b = new Bundle();
        b.putString("message", msg);
        return b;
    }

    public static Bundle createCombineArgs(String title, int firstCount, Serializable items, int mainMenuCount) {
        // Combine pages have no type, so it is stored as "".
        Bundle b = args("", title, items);
        b.putInt("firstCount", firstCount);
        b.putInt("mainMenuCount", mainMenuCount);
        return b;
    }

    public static Bundle createDatastreamArgs(String type, Serializable items, String title, String pagePosition, String pageCount) {
        Bundle b = args(type, title, items);
        b.putString("pagePosition", pagePosition);
        b.putString("pageCount", pageCount);
        return b;
    }

    public static Bundle createSelectArgs(Serializable items, boolean multi) {
        Bundle b = args("", null, items);
        b.putBoolean("multi", multi);
        return b;
    }

    public static Bundle createFaultArgs(String functionId, Serializable items) {
        // The function id is stored under "type".
        return args(functionId, null, items);
    }

    public static Bundle createHdMenuArgs(String function, String title, int next, int unscript, int mainMenuCount, Serializable items, Serializable subItems) {
        // next is turned into a string so the bundle reads the same as one from createMenuArgs;
        // the sub-items go under "items2".
        Bundle b = createMenuArgs(function, title, String.valueOf(next), unscript, mainMenuCount, items);
        b.putSerializable("items2", subItems);
        return b;
    }

    public static Bundle createMenuArgs(String function, String title, String next, int unscript, int mainMenuCount, Serializable items) {
        Bundle b = args(function, title, items);
        b.putString("next", next);
        b.putInt("unscript", unscript);
        b.putInt("mainMenuCount", mainMenuCount);
        return b;
    }

    public static Bundle createMessageBoxArgs(String function, String title, String content, int iconIndex) {
        Bundle b = args(function, title, null);
        b.putString("message", content);
        b.putInt("icon", iconIndex);
        return b;
    }

    public static Bundle createCarIconArgs(String title, String usage, int next, Serializable items) {
        Bundle b = args("", title, items);
        // The usage text goes under "message", the same key the message box uses.
        b.putString("message", usage);
        b.putString("next", String.valueOf(next));
        return b;
    }

    public static Bundle createSpeciaDatastreamArgs(String functionId, boolean ret, int num1Count, int num2Count, int num2ShowCount, int num2ShowPercentage, Serializable items, Serializable items2) {
        Bundle b = args(functionId, null, items);
        b.putSerializable("items2", items2);
        b.putBoolean("ret", ret);
        // The four counts are packed in this fixed order, which readers of "counts" must follow.
        b.putIntArray("counts", new int[]{num1Count, num2Count, num2ShowCount, num2ShowPercentage});
        return b;
    }

    public static Bundle createSpecFunArgs(String type, Serializable titles, Serializable values, Serializable buttons, String title, int columns) {
        // titles land under "items" and buttons under "buttons", as on an active-test page.
        Bundle b = createActiveArgs(type, title, titles, buttons);
        b.putSerializable("values", values);
        b.putInt("columns", columns);
        return b;
    }
}
