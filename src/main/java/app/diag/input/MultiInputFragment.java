/*
 * Builds a form of text fields and drop-down rows from serialized input beans and sends the
 * entered values to the diagnose service as length-prefixed, zero-separated byte packets.
 * Arguments are read in onAttach, and onActivityCreated builds the rows first and the buttons
 * second. In the default mode button1 packs every value into an "84" packet through
 * submitResultList, and button2 or back sends a one-byte "84" reply. In type "2920" mode a dynamic
 * button group replaces those buttons, and both button presses and drop-down selections go through
 * sendTypedResult as "93" packets that also carry an id and a data type.
 */
package app.diag.input;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnose.widget.view.DynamicButtonGroup;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicInputBean;
import com.renvenix.x431.diag.R;

import app.fca.dialog.SpinnerPopup;
import app.util.CharsetResolver;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Multi-line Menu Input Interface
 */

public class MultiInputFragment extends DiagBaseFragment {
    private ArrayList<BasicInputBean> inputItems;
    private ArrayList<BasicButtonBean> buttonItems;
    private String title;
    /**
     * "2920" switches the page to button-group mode; every other value uses the fixed two-button
     * layout.
     */
    private String inputType;

    private LinearLayout inputContainer;
    private DynamicButtonGroup buttonGroup;
    /**
     * One popup per drop-down anchor, kept so that every open popup can be dismissed on a new
     * click, on a rebuild or on a configuration change.
     */
    private Map<TextView, SpinnerPopup> actionMap = new HashMap<>();
    /**
     * Value views in row order, one per input bean; refreshResults reads them by this order, so
     * packet entries line up with inputItems.
     */
    private ArrayList<TextView> inputViews = new ArrayList<>();
    private ArrayList<String> resultList = new ArrayList<>();
    private Context context;
    /**
     * Data type for button-group presses; sendTypedResult encodes it as 0 and every other type as
     * 1.
     */
    private static int okDataType = 0;
    /**
     * Data type for drop-down selections in "2920" mode, encoded as 1.
     */
    private static int defaultDataType = 1;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mulit_input, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        initView();
        setPageTitle(title);
        setBottomMenu(new String[0]);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            // Button data is read only in "2920" mode; in other modes buttonItems stays null.
            inputItems = (ArrayList<BasicInputBean>) args.getSerializable("InputData");
            title = args.getString("Title");
            inputType = args.getString("type", "");
            if (inputType.equals("2920"))
                buttonItems = (ArrayList<BasicButtonBean>) args.getSerializable("BtnData");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // In read-only mode back is left to the base class and nothing is sent.
            if (isReadOnly())
                return super.onKeyDown(keyCode, event);
            if (inputType.equals("2920")) {
                getDiagnoseService().sendFeedback("93", new byte[]{(byte) 0xFF});
            } else {
                getDiagnoseService().sendFeedback("84", new byte[]{0x00});
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Open popups are dismissed on rotation, because their width was taken from the anchor at
        // show time.
        if (actionMap.size() != 0) {
            for (TextView action : actionMap.keySet()) {
                actionMap.get(action).dismissPopup();
            }
        }
    }

    @Override
    public boolean isReportEnabled() {
        return false;
    }

    /*
     * Simulate the Spinner method to generate the drop-down window
     */
    private class SpinnerClickListener implements View.OnClickListener {
        /**
         * The TextView that shows the chosen value; it also keys this listener's popup in
         * actionMap.
         */
        private TextView anchor;
        private List<String> choices;
        /**
         * Index among drop-down rows only, not among all rows; sendIdResult sends it as the id.
         */
        private int position;
        public SpinnerClickListener(TextView anchor, List<String> list, int pos) {
            this.anchor = anchor;
            this.choices = list;
            this.position = pos;
        }
        @Override
        public void onClick(View v) {
            // Clear all pop-up windows before bringing up the first pop-up window
            for (TextView action : actionMap.keySet()) {
                actionMap.get(action).dismissPopup();
            }
            // Any earlier popup for this anchor is replaced, so each anchor maps to at most one
            // popup.
            if (actionMap.containsKey(anchor)) {
                actionMap.remove(anchor);
            }
            SpinnerPopup popup = new SpinnerPopup(context);
            actionMap.put(anchor, popup);
            // Matches the popup width to the row's current width, so the anchor must already be
            // laid out.
            popup.setPopupWidth(anchor.getWidth());
            popup.setItemClickListener(new ItemClickListener());
            popup.showList(anchor, choices, 0);
        }
        private class ItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The chosen text becomes the row's value that refreshResults reads later.
                anchor.setText(choices.get(pos));
                if (inputType.equals("2920")) {
                    // After the 2920 drop-down box is selected, send the current inputs with the index of this box
                    sendIdResult(position);
                }
            }
        }
    }

    /*
     * Instantiate all input boxes on the page
     */
    private void buildInputViews() {
        // Clears old rows and popups first, so a rebuild never leaves stale views in inputViews or
        // stale popups in actionMap.
        inputViews.clear();
        inputContainer.removeAllViews();
        if (actionMap.size() != 0) {
            // First determine if actionMap is empty, and if it is not empty, clear all tooltips
            for (TextView action : actionMap.keySet()) {
                actionMap.get(action).dismissPopup();
            }
        }
        actionMap.clear();
        // Counts only drop-down rows. For example, rows [edit, drop-down, edit, drop-down] give
        // the drop-downs positions 0 and 1.
        int spinnerPos = 0; // index of the drop-down box
        for (int i = 0; i < inputItems.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_edit_text_mulit_input, null);
            TextView tvTitle = itemView.findViewById(R.id.tv_show);
            EditText editText = itemView.findViewById(R.id.edit_mulit);
            editText.setTextColor(Color.BLACK);
            tvTitle.setTextColor(Color.BLACK);
            TextView spinnerText = itemView.findViewById(R.id.edit_mulit_spinner);
            // Set title
            tvTitle.setText(inputItems.get(i).getTitle());
            // Input type "0" is a text field; every other type is treated as a drop-down.
            if (inputItems.get(i).getInputType().equals("0")) {// edit input
                editText.setVisibility(View.VISIBLE);
                // In "2920" mode the prefix is real text; otherwise it is only a hint, which
                // refreshResults still sends when the field is left empty.
                if (inputType.equals("2920")) {
                    editText.setText(inputItems.get(i).getPrefix());
                } else {
                    editText.setHint(inputItems.get(i).getPrefix());
                }
                if (!inputItems.get(i).getCanEdit()) {
                    // Disable editable
                    editText.setKeyListener(null);
                }
                spinnerText.setVisibility(View.GONE);
                inputViews.add(editText); //按顺序添加初始化的输入框
            } else {
                editText.setVisibility(View.GONE);
                spinnerText.setVisibility(View.VISIBLE);
                spinnerText.setText(inputItems.get(i).getPrefix());
                // A non-editable drop-down gets no click listener, and in read-only mode the
                // listener is removed again, so the prefix text stays the sent value.
                if (inputItems.get(i).getCanEdit()) {
                    ArrayList<String> list = inputItems.get(i).getChoiceData();
                    spinnerText.setOnClickListener(new SpinnerClickListener(spinnerText, list, spinnerPos));
                    if (isReadOnly()) {
                        spinnerText.setOnClickListener(null);
                    }
                }
                inputViews.add(spinnerText);
                spinnerPos++;
            }
            inputContainer.addView(itemView);
        }
    }

    /**
     * Rebuilds resultList from inputViews in row order. An empty value falls back to the hint and
     * then to an empty string, so entries are never null.
     */
    private void refreshResults() {
        resultList.clear();
        for (int i = 0; i < inputViews.size(); i++) {
            TextView textView = inputViews.get(i);
            String resultString = textView.getText().toString();
            if (TextUtils.isEmpty(resultString)) {
                resultString = textView.getHint() != null ? (String) textView.getHint() : "";
            }
            resultList.add(resultString);
        }
    }

    private void sendIdResult(int id) {
        refreshResults();
        sendTypedResult(id, defaultDataType, resultList);
    }

    /*
     * Returns the data as "flag | data type | id | count | data length | [data list]".
     */
    private void sendTypedResult(int id, int dataType, ArrayList<String> list) {
        // totalLength covers each encoded string plus its zero terminator. If encoding fails, only
        // the terminator is counted, which matches the copy loop writing nothing for that entry.
        int totalLength = 0;
        int listLen = list.size();
        String countryCode = Locale.getDefault().getCountry();
        String encoding = CharsetResolver.getCharsetName(countryCode);
        for (int i = 0; i < listLen; i++) {
            try {
                totalLength += list.get(i).getBytes(encoding).length + 1;
            } catch (Exception e) {
                e.printStackTrace();
                ++totalLength;
            }
        }
        // Six header bytes precede the data. For example, ["AB", "C"] in a one-byte charset gives
        // totalLength 5 and bytes 0, type, id, 2, 0, 5, A, B, 0, C, 0.
        byte[] bytes = new byte[totalLength + 6];
        bytes[0] = 0; //flag
        int type = (dataType == okDataType) ? 0 : 1;
        bytes[1] = (byte) type; //data type
        bytes[2] = (byte) id; // button id
        // The count keeps only the low eight bits, so more than 255 entries wrap; the length field
        // holds up to 65535.
        bytes[3] = (byte) (listLen & 0xff); //Number of arrays
        bytes[4] = (byte) ((totalLength >> 8) & 0xff); //The overall length HBIT
        bytes[5] = (byte) (totalLength & 0xff); //The overall length LBIT
        int offset = 6;
        for (int k = 0; k < listLen; k++) {
            int len = 0;
            if (list.get(k) != null) {
                try{
                    byte[] buff = list.get(k).getBytes(encoding);
                    len = buff.length;
                    System.arraycopy(buff, 0, bytes, offset, len);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Writes the separator after each entry, and the offset advances by the entry length
            // plus one, matching the count in the first loop.
            bytes[offset + len] = 0;
            offset = offset + len + 1;
        }
        getDiagnoseService().sendFeedback("93", bytes);
    }

    private void setupButtonGroup() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int maxButtonGroupWidth = dm.widthPixels;
        if (buttonGroup == null) {
            // The group is looked up only once per view lifetime; releaseButtonGroup nulls it so
            // the next setup looks it up again.
            buttonGroup = getActivity().findViewById(R.id.at_mulit_intput_btn);
            if (shouldBindButtonGroup()) {
                // Set the listening event of the button
                buttonGroup.setOnItemClickListener(buttonClickListener);
                // Hidden right after binding; initView makes it visible again after setup.
                buttonGroup.setVisibility(View.GONE);
            }
        }
        buttonGroup.resetButtons();
        buttonGroup.setWidthLimit(maxButtonGroupWidth);
    }

    private void releaseButtonGroup() {
        if (buttonGroup != null) {
            buttonGroup.releaseButtons();
            buttonGroup = null;
        }
    }

    private DynamicButtonGroup.OnItemClickListener buttonClickListener = new DynamicButtonGroup.OnItemClickListener() {
        @Override
        public void onItemClick(int buttonId) {
            // Presses are ignored while the diagnose status is 0, so nothing is sent then.
            if (getDiagnoseService().getDiagnoseInfo().getDiagnoseStatue() == 0) {
                return;
            }
            // The response state is set before the packet is sent, and the pressed button id
            // becomes the packet id.
            getDiagnoseService().setResponseState(1);
            refreshResults();
            sendTypedResult(buttonId, okDataType, resultList);
        }
    };

    /*
     * Root GUI
     * First instantiate the input field and then instantiate the button
     */
    private void initView() {
        inputContainer = getActivity().findViewById(R.id.group_input);
        buildInputViews();
        // Button-group mode returns early, so button1 and button2 get no listeners in that mode.
        if (inputType.equals("2920")) { // input with a button group
            getActivity().findViewById(R.id.at_btn_wrap).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.linearlayout_bottom_btn).setVisibility(View.GONE);
            setupButtonGroup();
            buttonGroup.setVisibility(View.VISIBLE);
            // setupButtonGroup has already assigned the field, so this check always passes here.
            if (buttonGroup != null) {
                buttonGroup.setButtonData(0, buttonItems, true);
            }
            return;
        }
        Button button1 = getActivity().findViewById(R.id.button1);
        Button button2 = getActivity().findViewById(R.id.button2);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshResults();
                submitResultList(resultList);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same one-byte reply as back in the default mode.
                getDiagnoseService().sendFeedback("84", new byte[]{0x00});
            }
        });

        // Read-only mode hides both buttons, so the only way out is back, which then defers to the
        // base class.
        if (isReadOnly()) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // The group is released only in "2920" mode, the only mode that sets it up.
        if (inputType.equals("2920"))
            releaseButtonGroup();
        super.onDestroyView();
    }

    /*
     * Sends all inputs when button1 is pressed
     */
    private void submitResultList(ArrayList<String> list){
        // Header: flag, count, length H, length L
        final int DATA_POS_HEADER = 4;
        String countryCode = Locale.getDefault().getCountry();
        int totalLength = 0;
        int listLen = list.size();
        String encoding = CharsetResolver.getCharsetName(countryCode);
        for (int i = 0; i < list.size(); i++) {
            try {
                totalLength += list.get(i).getBytes(encoding).length + 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ++totalLength;
            }
        }
        // Four header bytes: flag 1, entry count, then the 16-bit total length high byte first.
        // For example, ["AB", "C"] in a one-byte charset gives 1, 2, 0, 5, A, B, 0, C, 0.
        byte[] bytes = new byte[totalLength + DATA_POS_HEADER];
        bytes[0] = 1; // flag
        bytes[1] = (byte) (listLen & 0xff); // The number of lists is merged into a byte
        bytes[2] = (byte) ((totalLength >> 8) & 0xff); // length H
        bytes[3] = (byte) (totalLength & 0xff); // length L
        // Entries follow the header back to back, each ending in a zero byte, so their total
        // matches totalLength.
        int offset = DATA_POS_HEADER; // Content start position
        for (int k = 0; k < listLen; k++) {
            int len = 0;
            if (list.get(k) != null) {
                try{
                    byte[] buff = list.get(k).getBytes(encoding);
                    len = buff.length;
                    System.arraycopy(buff, 0, bytes, offset, len);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            bytes[offset + len] = 0; // padding a 0x00 after each string to separate them
            offset = offset + len + 1;
        }
        getDiagnoseService().sendFeedback("84", bytes);
    }

}
