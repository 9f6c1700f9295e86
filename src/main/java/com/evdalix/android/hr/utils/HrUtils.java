/*
 * Static helpers for the HR screens. They launch contact, email and dialer intents, the latter two
 * behind confirmation dialogs; parse dates and XML fragments; limit decimal input; size list
 * views; and show a popup picker for province and city. The picker loads its data from a bundled
 * asset through loadWorkPlaces. It keeps the current choice in static fields that its wheel
 * listeners and OK button read and write, so only one selection is held at a time. startSession
 * configures the service layer through initServices before starting the service with the given
 * key.
 */
package com.evdalix.android.hr.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.customview.WheelView;
import com.evdalix.android.hr.javabean.ws.PlaceProvinceEntity;
import com.evdalix.android.hr.javabean.ws.reponse.WorkPlaceResponse;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.drabera.mobile.android.frameworks.service.ServiceHelper;

import app.config.AppConfig;
import app.config.LanguageNames;
import app.ui.adapter.ListItemSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.WebServiceClient;

import org.simpleframework.xml.core.Persister;

public class HrUtils {

    /**
     * Index into the province list loaded by the picker; the city wheel listener uses it to pick
     * which city list its own index refers to.
     */
    private static int selectedProvinceIndex;

    private static int selectedCityIndex;

    /**
     * Returns the value just assigned, as do the other setters here.
     */
    public static int setSelectedProvinceIndex(int index) {
        return selectedProvinceIndex = index;
    }

    public static int getSelectedProvinceIndex() {
        return selectedProvinceIndex;
    }

    /**
     * Province and city names from the current wheel positions; the picker's OK button copies them
     * into its result and text view.
     */
    private static String selectedProvince;

    public static String setSelectedProvince(String val) {
        return selectedProvince = val;
    }

    public static String getSelectedProvince() {
        return selectedProvince;
    }

    private static String selectedCity;

    public static String setSelectedCity(String val) {
        return selectedCity = val;
    }

    public static String getSelectedCity() {
        return selectedCity;
    }

    /**
     * Positional arguments in the order name, company, email, phone, secondary phone; fewer than
     * five entries throws ArrayIndexOutOfBoundsException before any intent is started. The insert
     * intent opens the system contact editor prefilled with these values.
     */
    public static void addContact(Context context, String... info) {
        Intent intent= new Intent(Intent.ACTION_INSERT,
                Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        intent.putExtra(ContactsContract.Intents.Insert.NAME, info[0]);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, info[1]);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, info[2]);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, info[3]);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, info[4]);

        context.startActivity(intent);
    }

    /**
     * Nothing is sent until the user confirms; the positive button then hands the addresses to an
     * email app via createEmailIntent.
     */
    public static void showSendEmailDialog(final Context context, final String[] emails) {
        new NoticeAlertDialog(context).build().setTitle(context.getString(R.string.common_prompt))
                .setMessage(context.getString(R.string.send_email_title))
                .setPositiveButton(context.getString(R.string.resume_alert_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent emailIntent = createEmailIntent(emails);
                        context.startActivity(emailIntent);
                    }
                })
                .setNegativeButton(context.getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Reads line by line in the platform default charset and appends "\n" after every line, so the
     * result ends with a newline even when the input does not. An IOException is printed and
     * whatever was read so far is returned. The stream is closed here in every case, so callers
     * must not reuse it.
     */
    public static String readStream(InputStream is) {
        BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = bufferReader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Both strings use the compact yyyyMMdd form. The result is positive when createDate is later,
     * and the millisecond difference is divided by 86,400,000 with integer truncation. Parse
     * errors are printed, not rethrown.
     */
    public static int daysBetween(String discussDate, String createDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date d1 = null;
        try {
            d1 = simpleDateFormat.parse(discussDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date d2 = null;
        try {
            d2 = simpleDateFormat.parse(createDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GregorianCalendar cal1= new GregorianCalendar();
        GregorianCalendar cal2= new GregorianCalendar();

        cal1.setTime(d1);
        cal2.setTime(d2);

        return (int)((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000*3600*24));
    }

    /**
     * The greedy prefix makes the captured group start at the last "<tag>" that still has a
     * "</tag>" after it. The group runs to the last "</tag>" in the string. tagName is inserted
     * into the pattern unescaped, so regex metacharacters in it change the match.
     */
    public static <T> T parseXmlElement(Class<T> cls, String xmlString, String tagName) {
        String regex = "[\\S\\s]*(<" + tagName + ">[\\s\\S]*</" + tagName + ">)[\\s\\S]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(xmlString);
        String innerXmlString = "";
        // With no match the empty string is passed on, and the Persister read fails; every read
        // failure is rethrown unchecked.
        if (m.matches()){
            innerXmlString = m.group(1);
        }
        Persister serializer = new Persister();
        try {
            // The false argument turns off strict mode, so elements and attributes that the class
            // does not map are skipped rather than rejected.
            return serializer.read(cls, innerXmlString, false);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Trims input to at most two decimal places, turns a lone "." into "0.", and keeps a leading
     * zero from being followed by anything but a dot.
     */
    public static void limitDecimalInput(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Counts the characters after the dot, for example "12.345" has three and
                    // becomes "12.34". Calling setText re-fires this listener, but the shortened
                    // text no longer meets the condition.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // 如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // 如果起始位置为0,且第二位跟的不是"."，则无法后续输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // For "05" the second character is not a dot, so the text is cut back to "0".
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Only the last row of a list with at least two rows gets the extra bottom space; other rows
     * and single-row lists are left unchanged.
     */
    public static void addBottomPaddingToLastItem(Context context, View itemView, int listSize, int position) {
        if (listSize > 1 && position == listSize - 1) {
            int bottomHeight = context.getResources().getDimensionPixelOffset(R.dimen.resume_page_bottom_height);
            int paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.common_15dp);
            itemView.setPadding(0, paddingTop, 0, bottomHeight);
        }
    }

    /**
     * The confirm button opens the dialer with the number filled in; ACTION_DIAL does not place
     * the call itself.
     */
    public static void showCallPhoneDialog(final Context context, final String phoneNumber) {
        new NoticeAlertDialog(context).build().setTitle(context.getString(R.string.common_prompt))
                .setMessage(context.getString(R.string.resume_call_phone_msg))
                .setPositiveButton(context.getString(R.string.resume_alert_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("tel:" + phoneNumber);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(context.getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * The returned array is empty when this returns and is filled only when OK is pressed, so
     * callers must read it later, not right away. If the asset cannot be opened the error is
     * printed and both wheels get empty lists.
     */
    public static String[] showWorkPlacePicker(final Context context, final TextView workPlaceTextView) {
        final WheelView provinceWheelView;
        final WheelView cityWheelView;
        final List<List<String>> cityLists = new ArrayList<List<String>>();
        final List<String> provinceNames = new ArrayList<String>();
        InputStream isWorkPlaces = null;
        try {
            isWorkPlaces = context.getResources().getAssets().open("WorkPlace.txt");
            loadWorkPlaces(isWorkPlaces, provinceNames, cityLists);
        } catch (IOException e) {
            e.printStackTrace();
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View layout = layoutInflater.inflate(R.layout.ui_hr_internal_recruit_search_wheel_content, null);
        provinceWheelView = (WheelView)layout.findViewById(R.id.province);
        provinceWheelView.setCyclic(true);
        provinceWheelView.setAdapter(new ListItemSource(provinceNames));
        cityWheelView = (WheelView)layout.findViewById(R.id.city);
        cityWheelView.setVisibleItems(5);
        // Changing province rebuilds the city wheel from that province's list, resets it to the
        // first city, and stores both names. This keeps the stored city consistent with the stored
        // province.
        provinceWheelView.addChangedListener(new listener.WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                HrUtils.setSelectedProvinceIndex(newValue);
                cityWheelView.setAdapter(new ListItemSource(cityLists.get(newValue)));
                cityWheelView.setCurrentItem(0);
                HrUtils.setSelectedProvince(provinceNames.get(newValue));
                HrUtils.setSelectedCity(cityLists.get(newValue).get(0));
            }
        });
        cityWheelView.addChangedListener(new listener.WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The stored province index chooses the list, so the city index is only meaningful
                // for the province currently shown.
                HrUtils.setSelectedCity(cityLists.get(HrUtils.getSelectedProvinceIndex()).get(newValue));
            }
        });

        // Starts on the tenth province; it needs at least ten provinces in the asset.
        provinceWheelView.setCurrentItem(9);

        // A focusable popup with a background drawable and outside touch enabled, so tapping
        // outside or pressing back dismisses it without changing the text view.
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(workPlaceTextView, Gravity.BOTTOM, 0, 0);

        // 弹出框界面按钮点击监听
        final String[] selectedWorkPlace = new String[2];
        layout.findViewById(R.id.btn_wheel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workPlaceTextView.setText(HrUtils.getSelectedCity());
                selectedWorkPlace[0] = HrUtils.getSelectedProvince();
                selectedWorkPlace[1] = HrUtils.getSelectedCity();
                popupWindow.dismiss();
            }
        });
        layout.findViewById(R.id.btn_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return selectedWorkPlace;
    }

    // 读取工作地点
    public static void loadWorkPlaces(InputStream is, List<String> provinceNames, List<List<String>> cityLists) {
        WorkPlaceResponse workPlaceResponse = WebServiceClient.parseTagXml(WorkPlaceResponse.class, readStream(is), "resources");
        for (PlaceProvinceEntity pe : workPlaceResponse.provinceList) {
            provinceNames.add(pe.name);
            cityLists.add(pe.cityList);
        }
    }

    /**
     * Scales by screen density and rounds to the nearest pixel, for example 16 dp at density 1.5
     * gives 24 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static Intent createEmailIntent(String[] emails) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email; subject and body
        // start empty.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        return intent;
    }

    // Images are stored in nested folders named after the first seven characters of the id
    public static String getEmployeeImageUrl(String employeeId) {
        // Needs an id of at least seven characters or substring throws; for example "ABCDEFG12"
        // gives the base URL plus "A/B/C/D/E/F/G/ABCDEFG12.jpg".
        return HRApplication.getInstance().getString(R.string.url_emplimgdir) + employeeId.substring(0, 1) + "/"
                + employeeId.substring(1, 2) + "/" + employeeId.substring(2, 3) + "/" + employeeId.substring(3, 4) + "/"
                + employeeId.substring(4, 5) + "/" + employeeId.substring(5, 6) + "/" + employeeId.substring(6, 7) + "/"
                + employeeId + ".jpg";
    }

    /**
     * Sets the list's height to the sum of all rows so it can be shown fully inside a scrolling
     * parent. Without an adapter nothing changes.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View itemView = null;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row back as the convertView so one view can be reused for
            // measuring every position.
            itemView = listAdapter.getView(i, itemView, listView);
            if (i == 0) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Rows are measured at most as wide as the list and with unlimited height, so each
            // reports its natural height.
            itemView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows, for example three 40 px rows with 2 px
        // dividers give 126.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static boolean isWithinActivePeriod() {
        Date nowDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);;
        String nowDateStr = sdf.format(nowDate);

        // Joins year, month and day into one yyyyMMdd integer so numeric order matches calendar
        // order; the range check below includes both ends.
        int nowDateInt = Integer.parseInt(nowDateStr.split("-")[0] +
                nowDateStr.split("-")[1] + nowDateStr.split("-")[2]);

        String dateStart = "2018-01-04";
        int dateStartInt = Integer.parseInt(dateStart.split("-")[0] +
                dateStart.split("-")[1] + dateStart.split("-")[2]);

        String dateEnd = "2018-01-10";
        int dateEndInt = Integer.parseInt(dateEnd.split("-")[0] +
                dateEnd.split("-")[1] + dateEnd.split("-")[2]);

        return nowDateInt >= dateStartInt && nowDateInt <= dateEndInt;
    }

    public static void startSession(final Context context, String apiKey) {
        // The config must be set up before the key is stored and the service is started with it.
        initServices(context);
        AppConfig.getInstance().apiKey = apiKey;
        // Both callbacks are empty, so neither the result nor a failure reaches the caller.
        ServiceHelper.startService(context, apiKey, new ServiceHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String code, String message, String result) {
            }
        });
    }

    private static void initServices(Context context) {
        // Sets the fallback flag, the first endpoint index and the primary base URL from resources
        // before ServiceHelper is initialised and given Chinese as its language.
        AppConfig.setUsingFallback(true);
        AppConfig.setEndpointIndex(0);
        AppConfig.setPrimaryBaseUrl(context.getString(R.string.url_control));
        ServiceHelper.init(context);
        ServiceHelper.setLanguage(LanguageNames.languageChinese);
    }

    public static void ignore(String s) {

    }

    private static String appName = "HROnline";

}
