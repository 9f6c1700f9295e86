/*
 * Runs a screen where the user fills in one or more leave records, picks an approver, adds up to
 * five photos and sends it all as one request to a remote service. The fixed top record sits in
 * the layout, and each added record is a row inflated into vacationContainer. readVacationEntity
 * turns any such row into a VacationEntity, and validation, completeness checks, overlap checks
 * and submission all go through it. Vacation types are fetched once, cached in vacationTypes and
 * shared by every row's spinner. Each spinner's first item is a prompt, so position p maps to
 * vacationTypes index p - 1. Network calls go through NetClient with XML payloads, and their
 * callbacks update views, toasts and the loading dialog.
 */
package com.evdalix.android.hr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.AttachmentEntity;
import com.evdalix.android.hr.javabean.ws.AvailVacationDaysEntity;
import com.evdalix.android.hr.javabean.ws.DocDataEntity;
import com.evdalix.android.hr.javabean.ws.EmployeeByNameEntity;
import com.evdalix.android.hr.javabean.ws.VacationEntity;
import com.evdalix.android.hr.javabean.ws.VacationTypesEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetAvailVacationDaysResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmployeeByNameResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetVacationTypesResponse;
import com.evdalix.android.hr.javabean.ws.reponse.SubmitDocDataResponse;
import com.evdalix.android.hr.javabean.ws.request.AddABSDAYRequest;
import com.evdalix.android.hr.javabean.ws.request.SubmitDocDataRequest;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.DatePickerHelper;
import com.evdalix.android.hr.utils.ImagePicker;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.BitmapUtils;
import util.XmlUtils;
import watcher.SimpleTextWatcher;

@SuppressLint("NewApi")
public class HRMeVacationEditActivity extends BaseActivity {

    private TextView startDateText;
    private ImageView receiverSearchButton;
    private TextView endDateText;
    private TextView daysCountView;
    private EditText receiverEdit;
    private EditText commentsEdit;
    private TextView hasNumText;
    /**
     * Counts the rows added under vacationContainer, not counting the top record. It goes up on
     * add and down on delete, and adding is refused once it reaches 4.
     */
    private int vacationCount = 0;
    /**
     * Source of row tags. It only ever grows, so a tag is never reused even after rows are
     * deleted, and findViewWithTag finds exactly the row just added.
     */
    private int rowTagSeq = 0;
    /**
     * Screen density set in onCreate, used to turn the wobble pivot from density-independent units
     * into pixels.
     */
    public float density;
    private DatePickerHelper datePicker;
    /**
     * Employee id of the chosen approver. Null or empty means no valid pick, which blocks
     * submission; any edit of the approver text clears it.
     */
    private String approverId;
    /**
     * Account of the chosen approver, sent with approverId in the leave request.
     */
    private String approverAccount;
    /**
     * Type names gathered just before a submit to build the document title. They are cleared after
     * the submit call so names do not pile up across attempts.
     */
    private List<String> selectedTypeNames;
    //附加图片start
    private ImagePicker imagePicker;
    private LinearLayout imageContainer;
    private ImageView addMoreButton;
    /**
     * Picked images in the same order as their item views in imageContainer, so a view's child
     * index is also its index here.
     */
    private List<Bitmap> bitmaps;
    //附加图片end
    private Button addButton;
    private LinearLayout vacationContainer;
    private Button submitButton;
    /**
     * Cached result of the type service; it stays null until the first successful load.
     */
    private List<VacationTypesEntity> vacationTypes;
    /**
     * Limit used by the comments watcher, both for the remaining-characters counter and for
     * trimming.
     */
    private int maxCommentLength = 2000;
    /**
     * Width and height of an image item, used only to place the rotation pivot at the item's
     * centre.
     */
    private static final int FLIP_WIDTH = 80;
    private static final int FLIP_HEIGHT = 94;
    /**
     * Rotation in degrees to each side of upright; one swing lasts FLIP_DURATION milliseconds.
     */
    private static final float FLIP_ANGLE = 1.8f;
    private static final int FLIP_DURATION = 80;

    /**
     * True while image delete icons are shown; it changes what Back does.
     */
    private boolean deleteMode = false;

    /**
     * Fills selectedTypeNames in screen order, top record first and then each added row. Rows
     * still on the prompt item add nothing.
     */
    private void collectSelectedTypes() {
        // Collect from root view
        View rootView = findViewById(R.id.layout_hr_vacation_edit_top);
        addSelectedType(rootView);

        // Collect from additional vacation views
        int childCount = vacationContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = vacationContainer.getChildAt(i);
            addSelectedType(childView);
        }
    }

    /**
     * Wobbles a view by chaining two rotations, from +FLIP_ANGLE to -FLIP_ANGLE and back, each one
     * restarting the other when it ends. With shouldShake false the listeners return early, so one
     * swing plays and the chain stops. onBackPressed and the delete handler use this to end a
     * running wobble.
     */
    private void shakeView(final View view, final boolean shouldShake) {
        // The pivot is given in pixels: with density 3 it sits at (120, 141), the centre of an
        // item 80 by 94 units in size.
        final RotateAnimation rotateForward = new RotateAnimation(
                FLIP_ANGLE,
                -FLIP_ANGLE,
                FLIP_WIDTH * density / 2f,
                FLIP_HEIGHT * density / 2f
        );
        final RotateAnimation rotateBackward = new RotateAnimation(
                -FLIP_ANGLE,
                FLIP_ANGLE,
                FLIP_WIDTH * density / 2f,
                FLIP_HEIGHT * density / 2f
        );
        rotateForward.setDuration(FLIP_DURATION);
        rotateBackward.setDuration(FLIP_DURATION);
        rotateForward.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!shouldShake) {
                    return;
                }
                rotateForward.reset();
                view.startAnimation(rotateBackward);
            }
        });
        rotateBackward.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!shouldShake) {
                    return;
                }
                rotateBackward.reset();
                view.startAnimation(rotateForward);
            }
        });
        view.startAnimation(rotateForward);
    }

    /**
     * Returns 0 when every record has two parseable dates and no two records overlap, 1 when any
     * record lacks a parseable date, and 2 on overlap. DateRange reads dates as yyyy-MM-dd, so
     * text that does not parse counts as missing.
     */
    private int validateDates() {
        List<VacationEntity> vacationEntities = new ArrayList<>();

        // Add existing vacation entities
        vacationEntities.addAll(readAllVacationEntities());
        VacationEntity rootEntity = readVacationEntity(
                findViewById(R.id.layout_hr_vacation_edit_top)
        );
        // The top record joins the list last. Order does not matter here because the ranges are
        // sorted by start below.
        vacationEntities.add(rootEntity);

        // Create date ranges for validation
        DateRange[] dateRanges = new DateRange[vacationEntities.size()];
        for (int i = 0; i < vacationEntities.size(); i++) {
            VacationEntity entity = vacationEntities.get(i);
            dateRanges[i] = new DateRange(entity.BGNDT, entity.ENDDT);

            // Check for missing dates
            if (!dateRanges[i].hasBothDates()) {
                return 1;
            }
        }

        // Sort date ranges
        Arrays.sort(dateRanges);

        // Check for overlapping dates
        for (int i = 0; i < dateRanges.length - 1; i++) {
            // Check if current range's start overlaps with previous range's end
            if (dateRanges[i + 1].startDate.before(dateRanges[i].endDate)) {
                // After sorting by start, each range is compared only with the next one: if it
                // starts before the current one ends, they overlap. A start equal to the previous
                // end is not "before", so back-to-back ranges sharing that day pass this check.
                return 2;
            }
        }

        return 0;
    }

    /**
     * Shown after a successful submit; confirming it closes the screen.
     */
    private void showSuccessDialog() {
        NoticeAlertDialog dialog = new NoticeAlertDialog(this);
        dialog.build()
                .setTitle(getString(R.string.common_prompt))
                .setMessage(getString(R.string.vacation_apply_successful))
                .setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Returns false and shows a toast when either view still shows one of its placeholder texts.
     * The start view is checked first, so with both unset only the start message appears.
     */
    private boolean checkDateViews(TextView startView, TextView endView) {
        String startDateStr = startView.getText().toString();
        String endDateStr = endView.getText().toString();

        // Check if start date is empty
        if (startDateStr.equalsIgnoreCase(getString(R.string.vacation_edit_select_start_time))
                || startDateStr.equalsIgnoreCase(getString(R.string.select_date))) {
            showToast(getString(R.string.select_start_date));
            return false;
        }

        // Check if end date is empty
        if (endDateStr.equalsIgnoreCase(getString(R.string.vacation_edit_select_end_time))
                || endDateStr.equalsIgnoreCase(getString(R.string.select_date))) {
            showToast(getString(R.string.select_end_date));
            return false;
        }

        return true;
    }

    /**
     * True when the record has no type (spinner position 0 gives an empty PINNM), when either date
     * is empty or still the placeholder, or when the reason or delegation text is empty after
     * trimming.
     */
    private boolean isEntityIncomplete(VacationEntity entity) {
        if (entity.PINNM.equalsIgnoreCase("")) {
            return true;
        }
        // Check dates
        if (entity.BGNDT.equals(getString(R.string.vacation_edit_select_start_time))
                || entity.BGNDT.equals("")
                || entity.ENDDT.equals(getString(R.string.vacation_edit_select_end_time))
                || entity.ENDDT.equals("")) {
            return true;
        }
        // Check reason
        if (entity.DESCR200.equals("")) {
            return true;
        }
        // Check work delegation
        if (entity.DESCR254.equals("")) {
            return true;
        }
        return false;
    }

    private View createVacationRow() {
        // Inflated with no parent. onClick tags the row and then adds it to vacationContainer.
        return LayoutInflater.from(this).inflate(
                R.layout.view_hr_vacation_be_added,
                null
        );
    }

    /**
     * Builds a record from the views inside rowView, which may be the top layout or an added row,
     * since both use the same view ids. Returns null when the date views are not found.
     */
    private VacationEntity readVacationEntity(View rowView) {
        Spinner typeSpinner = (Spinner) rowView.findViewById(R.id.spinner_vacation_types);
        TextView startText = (TextView) rowView.findViewById(R.id.text_vacation_me_edit_start);
        TextView endText = (TextView) rowView.findViewById(R.id.text_vacation_me_edit_end);
        EditText reasonEdit = (EditText) rowView.findViewById(R.id.edit_vacation_me_edit_reason);
        EditText delegationEdit = (EditText) rowView.findViewById(R.id.edit_vacation_me_edit_work_transfer);

        if (startText == null || endText == null) {
            return null;
        }

        VacationEntity entity = new VacationEntity();

        // Position 0 is the prompt item added in setupTypeSpinner, so position 3, for example,
        // reads vacationTypes.get(2). Its VacValue is stored, not the shown VacType.
        int selectedIndex = typeSpinner.getSelectedItemPosition();
        if (selectedIndex > 0) {
            entity.PINNM = vacationTypes.get(selectedIndex - 1).VacValue;
        } else {
            entity.PINNM = "";
        }

        entity.BGNDT = startText.getText().toString().trim();
        entity.ENDDT = endText.getText().toString().trim();
        entity.DESCR200 = reasonEdit.getText().toString().trim();
        entity.DESCR254 = delegationEdit.getText().toString().trim();

        // The year comes from the device clock at read time, not from the chosen dates.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        entity.YEARCHAR4 = yearFormat.format(new Date());

        return entity;
    }

    /**
     * Reads each added row in child order, skipping rows that yield null. The top record is not
     * included.
     */
    private List<VacationEntity> readAllVacationEntities() {
        List<VacationEntity> entities = new ArrayList<>();

        int childCount = vacationContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View rowView = vacationContainer.getChildAt(i);
            VacationEntity entity = readVacationEntity(rowView);
            if (entity != null) {
                entities.add(entity);
            }
        }

        return entities;
    }

    /**
     * With a null rowView the spinner is looked up on the whole screen, which gives the top
     * record's spinner; otherwise the lookup stays inside the row.
     */
    private Spinner setupTypeSpinner(View rowView) {
        Spinner typeSpinner;

        if (rowView != null) {
            typeSpinner = (Spinner) rowView.findViewById(R.id.spinner_vacation_types);
        } else {
            typeSpinner = (Spinner) findViewById(R.id.spinner_vacation_types);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                R.layout.ui_hr_spinner_content
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The prompt goes in first so that type names start at position 1, which is what the "- 1"
        // offsets elsewhere rely on.
        adapter.add(getString(R.string.vacation_edit_select_vacation_type));

        // Load vacation types
        loadVacationTypes(adapter);

        // The adapter is set right away. When types arrive later from the network, the adapter is
        // filled and notified then.
        typeSpinner.setAdapter(adapter);
        return typeSpinner;
    }

    /**
     * Wires the delete icon, both date pickers and the day-count lookup for the row tagged rowId.
     * Nothing happens if no row carries that tag.
     */
    private void setupVacationRow(final String rowId) {
        final View rowView = vacationContainer.findViewWithTag(rowId);
        if (rowView != null) {
            final Spinner typeSpinner = setupTypeSpinner(rowView);

            ImageView deleteButton = (ImageView) rowView.findViewById(R.id.image_vacation_edit_delete);
            deleteButton.setImageResource(R.drawable.icon_delete);

            final TextView startText = (TextView) rowView.findViewById(R.id.text_vacation_me_edit_start);
            final TextView endText = (TextView) rowView.findViewById(R.id.text_vacation_me_edit_end);
            final TextView daysText = (TextView) rowView.findViewById(R.id.text_vacation_me_edit_days_count);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the view is enough to drop the record, since every read walks the
                    // container's current children.
                    vacationContainer.removeView(rowView);
                    vacationCount--;
                }
            });

            startText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is bound to this row's own date view, so its order and overlap
                    // checks use this row's start and end.
                    datePicker.showDatePicker(
                            new DateSelectListener(startText),
                            1
                    );
                }
            });

            endText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePicker.showDatePicker(
                            new DateSelectListener(endText),
                            1
                    );
                }
            });

            daysText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkDateViews(startText, endText)) {
                        // The shown type name is sent to the days service, not its VacValue.
                        String selectedType = (String) typeSpinner.getSelectedItem();
                        String startDate = startText.getText().toString();
                        String endDate = endText.getText().toString();
                        fetchAvailableDays(selectedType, startDate, endDate, daysText);
                    }
                }
            });
        }
    }

    /**
     * Offers to open a store page for another app through an ACTION_VIEW intent. If starting it
     * throws, the exception is caught and an error toast is shown.
     */
    private void showInstallAppDialog() {
        NoticeAlertDialog dialog = new NoticeAlertDialog(this);
        dialog.build()
                .setTitle(getString(R.string.common_prompt))
                .setMessage(getString(R.string.vacation_install_hnaway_info))
                .setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse("market://details?id=com.example.partnerapp");
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            showToast(getString(R.string.vacation_install_hnaway_erro));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Asks the service how many days the chosen range gives for the type, and writes the first
     * returned entry's Days into resultView. Service errors and call failures only show a toast.
     */
    private void fetchAvailableDays(String vacationType, String startDate, String endDate, final TextView resultView) {
        String employeeId = UserSession.getInstance().getEmployeeId();
        // The values are placed between the XML tags as they are, with no escaping.
        String queryParams = String.format(
                "<EmployeeID>%s</EmployeeID><StartDate>%s</StartDate><EndDate>%s</EndDate><Name>%s</Name>",
                employeeId, startDate, endDate, vacationType
        );

        NetClient.invokeService(this, "GetAvailVacationDays", queryParams, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String xmlResult) {
                ResponseParser parser = ResponseParser.parse(xmlResult);
                if (parser.isSuccess()) {
                    GetAvailVacationDaysResponse response = parser.parseAs(GetAvailVacationDaysResponse.class);
                    List<AvailVacationDaysEntity> daysList = response.entityList;
                    if (daysList != null) {
                        resultView.setText(daysList.get(0).Days);
                    }
                } else {
                    showToast(parser.getMessage());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorDetail, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    /**
     * Looks up employees matching the typed name and, when a list comes back, opens the chooser.
     * The loading dialog is hidden in both callbacks.
     */
    private void searchEmployee(String searchName) {
        showLoading();
        NetClient.invokeService(
                this,
                "GetEmployeeAll",
                String.format("<EmployeeName>%s</EmployeeName>", searchName),
                new NetClient.ResultCallback() {
                    @Override
                    public void onSuccess(String xmlResult) {
                        hideLoading();
                        ResponseParser parser = ResponseParser.parse(xmlResult);

                        if (parser.isSuccess()) {
                            GetEmployeeByNameResponse response = parser.parseAs(GetEmployeeByNameResponse.class);
                            List<EmployeeByNameEntity> employees = response.entityList;
                            if (employees != null) {
                                showEmployeeChooser(employees);
                            }
                        } else {
                            showToast(parser.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDetail, String errorMessage) {
                        hideLoading();
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * Fills the adapter with type names, from the cache when it holds any, otherwise from the
     * service. A successful fetch is also stored in vacationTypes, so spinners set up afterwards
     * skip the network.
     */
    private void loadVacationTypes(final ArrayAdapter<String> adapter) {
        if (vacationTypes != null && !vacationTypes.isEmpty()) {
            for (VacationTypesEntity type : vacationTypes) {
                adapter.add(type.VacType);
            }
            adapter.notifyDataSetChanged();
            return;
        }

        // The organisation id is a fixed value in the request.
        NetClient.invokeService(
                this,
                "GetVacationTypes",
                "<OrganID>1</OrganID>",
                new NetClient.ResultCallback() {
                    @Override
                    public void onSuccess(String xmlResult) {
                        ResponseParser parser = ResponseParser.parse(xmlResult);

                        if (parser.isSuccess()) {
                            GetVacationTypesResponse response = parser.parseAs(GetVacationTypesResponse.class);
                            List<VacationTypesEntity> types = response.entityList;

                            if (types != null) {
                                // The list is cached before the names are added, so a selection
                                // made on this spinner can map back to an entry.
                                vacationTypes = types;
                                for (VacationTypesEntity type : response.entityList) {
                                    adapter.add(type.VacType);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(parser.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDetail, String errorMessage) {
                        showToast(errorMessage);
                    }
                }
        );
    }

    /**
     * Lists the matches in a dialog through EmployeeAdapter; picking one fills the approver text
     * and ids.
     */
    private void showEmployeeChooser(final List<EmployeeByNameEntity> employees) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        EmployeeAdapter adapter = new EmployeeAdapter(employees);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Shows the organisation short name and the employee name separated by a space.
                // The ids kept for submission come from the same entry; they are set after the
                // name, since editing the name drops the pick.
                receiverEdit.setText(
                        employees.get(which).OrganShortName + " " + employees.get(which).EmployeeName
                );
                approverId = employees.get(which).vcEmployeeID;
                approverAccount = employees.get(which).vcAccount;
            }
        });

        builder.create().show();
    }

    /**
     * Builds and sends the leave request for documentId. It carries a title made from the
     * applicant and the chosen type names, approver data, comments, every record and every picked
     * image. A Result element of "1" means success.
     */
    private void submitVacationRequest(String documentId) {
        showLoading();
        String applicantName = String.format(
                getString(R.string.vacation_submit_format_1s),
                UserSession.getInstance().getEmployeeName()
        );
        // applicantName comes from a format string resource filled with the employee name.
        String defaultReason = applicantName;

        // Each type name is appended with the "、" separator after it, so names A and B give the
        // applicant part followed by "A、B、".
        for (int i = 0; i < selectedTypeNames.size(); i++) {
            defaultReason += selectedTypeNames.get(i) + "、";
        }

        String vacationReason;
        // The trailing separator is cut and a fixed suffix is added, so A and B give the applicant
        // part, then "A、B", then the suffix. With no type names, nothing ends with the separator
        // and the title is empty.
        if (defaultReason.endsWith("、")) {
            vacationReason = defaultReason.substring(0, defaultReason.lastIndexOf("、")) + "的请示";
        } else {
            vacationReason = "";
        }

        AddABSDAYRequest request = AddABSDAYRequest.builder(documentId)
                .withEmployeeID(UserSession.getInstance().getEmployeeId())
                .withDOCTITLE(vacationReason)
                .withOPRID(UserSession.getInstance().getAccount())
                .withEMPLIDSUBMIT(UserSession.getInstance().getAccount())
                .withEMPLIDAPPROVE(approverAccount)
                .withRPTCMMT(commentsEdit.getText().toString())
                .withEMPLIDAPPROVEID(approverId)
                .create();

        // Top record first, then added rows in screen order, matching the numbering used in the
        // completeness toasts.
        request.vacationList = new ArrayList<>();
        VacationEntity rootEntity = readVacationEntity(findViewById(R.id.layout_hr_vacation_edit_top));
        if (rootEntity != null) {
            request.vacationList.add(rootEntity);
        }

        for (VacationEntity entity : readAllVacationEntities()) {
            request.vacationList.add(entity);
        }

        // One attachment per picked bitmap, named with its zero-based index.
        request.attachmentList = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bmp = bitmaps.get(i);
            AttachmentEntity attachment = new AttachmentEntity();
            attachment.FILENAME = String.format("附件_%d.jpg", i);
            // FILESIZE is getByteCount, the bitmap's in-memory pixel size. DATA is what
            // BitmapUtils.encodeBase64Jpeg returns for the bitmap with 90 as its second argument.
            attachment.FILESIZE = String.valueOf(bmp.getByteCount());
            attachment.DATA = BitmapUtils.encodeBase64Jpeg(bmp, 90);
            request.attachmentList.add(attachment);
        }

        NetClient.invokeService(
                this,
                "AddABSDAY",
                request.toXml(),
                new NetClient.ResultCallback() {
                    @Override
                    public void onSuccess(String xmlResult) {
                        hideLoading();
                        String result = XmlUtils.getElementText(xmlResult, "Result");
                        // Any value but "1" shows a fixed failure toast.
                        if (result.equals("1")) {
                            showSuccessDialog();
                        } else {
                            showToast("休假提交失败");
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDetail, String errorMessage) {
                        hideLoading();
                        showToast(errorMessage);
                    }
                }
        );
    }

    /**
     * Submits in two steps. It first sends the comments, applicant and type names to
     * OA_HR_SubmitDocData, then passes the first returned DT_DOC_ID to submitVacationRequest. It
     * stops with a toast, hiding the loading dialog, when no approver is chosen or the comments
     * are empty.
     */
    private void submitDocument() {
        showLoading();
        progressDialog.setMessage("提交中...");

        if (approverId != null && !approverId.equalsIgnoreCase("")) {
            if (commentsEdit.getText().toString().equals("")) {
                showToast(getString(R.string.vacation_comments_null));
                hideLoading();
            } else {
                SubmitDocDataRequest request = SubmitDocDataRequest.create(
                        UserSession.getInstance().getEmployeeId(),
                        UserSession.getInstance().getEmployeeName(),
                        commentsEdit.getText().toString(),
                        approverId,
                        selectedTypeNames
                );

                NetClient.invokeService(
                        this,
                        "OA_HR_SubmitDocData",
                        request.toXml(),
                        new NetClient.ResultCallback() {
                            @Override
                            public void onSuccess(String xmlResult) {
                                hideLoading();
                                ResponseParser parser = ResponseParser.parse(xmlResult);

                                if (parser.isSuccess()) {
                                    SubmitDocDataResponse response = parser.parseAs(SubmitDocDataResponse.class);
                                    List<DocDataEntity> docDataList = response.entityList;
                                    if (docDataList != null) {
                                        String documentId = docDataList.get(0).DT_DOC_ID;
                                        submitVacationRequest(documentId);
                                    }
                                } else {
                                    String errorMessage = parser.getMessage();
                                    // Pulls the text between the DT_DOC_MES tags out of the error
                                    // message. The pattern must match the whole string, and
                                    // because "." does not cross line breaks, the inner text must
                                    // be on one line. For "...<DT_DOC_MES>text</DT_DOC_MES>..."
                                    // only "text" is shown; with no match the full message is
                                    // shown.
                                    String pattern = "[\\s\\S]*<DT_DOC_MES>(.*)</DT_DOC_MES>[\\s\\S]*";
                                    Pattern regex = Pattern.compile(pattern);
                                    Matcher matcher = regex.matcher(errorMessage);

                                    String displayMessage = errorMessage;
                                    if (matcher.matches()) {
                                        displayMessage = matcher.group(1);
                                    }

                                    showToast(displayMessage);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorDetail, String errorMessage) {
                                hideLoading();
                                showToast(errorMessage);
                            }
                        }
                );
            }
        } else {
            showToast(getString(R.string.vacation_receiver_error));
            hideLoading();
        }
    }

    /**
     * Appends the shown VacType of the row's selection, using the same position - 1 offset as
     * readVacationEntity. Position 0 adds nothing.
     */
    private void addSelectedType(View rowView) {
        Spinner typeSpinner = (Spinner) rowView.findViewById(R.id.spinner_vacation_types);
        int selectedIndex = typeSpinner.getSelectedItemPosition();

        if (selectedIndex > 0) {
            selectedTypeNames.add(vacationTypes.get(selectedIndex - 1).VacType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so ImagePicker can hand the picked image to the callback set up in onLoadData.
        this.imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In delete mode, Back only leaves that mode: it hides each shown delete icon and ends its
     * wobble instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (!deleteMode) {
            super.onBackPressed();
        } else {
            deleteMode = false;
            // The last child is the add-more button, since images are always inserted before it,
            // so the loop stops one short.
            for (int i = 0; i < imageContainer.getChildCount() - 1; i++) {
                View imageView = imageContainer.getChildAt(i);
                ImageView deleteButton = (ImageView) imageView.findViewById(R.id.image_delete);
                if (deleteButton.getVisibility() == View.VISIBLE) {
                    shakeView(imageView, false);
                    deleteButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Handles clicks for the views given this listener in onLoadData; any other id goes to
     * BaseActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_left:
                finish();
                break;

            case R.id.text_vacation_me_edit_start:
                datePicker.showDatePicker(
                        new DateSelectListener(startDateText),
                        1
                );
                break;

            case R.id.text_vacation_me_edit_end:
                datePicker.showDatePicker(
                        new DateSelectListener(endDateText),
                        1
                );
                break;

            case R.id.image_vacation_me_edit_receiver_search:
                hideKeyboard(receiverEdit);
                searchEmployee(receiverEdit.getText().toString());
                break;

            case R.id.btn_vacation_add:
                // Together with the top record, the cap of 4 added rows allows five records at
                // most.
                if (vacationCount == 4) {
                    showToast(getString(R.string.within_fifth_beadded));
                } else {
                    // The tag lets setupVacationRow find the row just added. Each added row gets
                    // its own value.
                    String tag = (rowTagSeq++) + "";
                    View rowView = createVacationRow();
                    rowView.setTag(tag);
                    vacationContainer.addView(rowView);
                    setupVacationRow(tag);
                    vacationCount++;
                }
                break;

            case R.id.btn_vacation_submit:
                // Checks run in order: dates, top record, each added row, then approver. The first
                // failure shows a toast and stops the submit.
                int dateValidation = validateDates();
                if (dateValidation == 0) {
                    VacationEntity rootEntity = readVacationEntity(findViewById(R.id.layout_hr_vacation_edit_top));
                    if (rootEntity != null && isEntityIncomplete(rootEntity)) {
                        showToast("第1条休假记录没有填写完整，请补充填写完成后提交");
                    } else {
                        for (int i = 0; i < readAllVacationEntities().size(); i++) {
                            if (isEntityIncomplete(readAllVacationEntities().get(i))) {
                                // Added rows are numbered from 2 because the top record is number
                                // 1.
                                showToast(String.format("第%s条休假记录没有填写完整，请补充填写完成后提交", i + 2));
                                return;
                            }
                        }
                        if (approverId == null || approverId.equalsIgnoreCase("")) {
                            showToast(getString(R.string.vacation_receiver_error));
                            return;
                        }
                        // Names are collected right before submitVacationRequest, which reads them
                        // synchronously to build the title. Clearing them just after the call does
                        // not affect this request.
                        collectSelectedTypes();
                        submitVacationRequest("newOANo");
                        selectedTypeNames.clear();
                    }
                } else if (dateValidation == 1) {
                    showToast("休假日期不完整，请检查");
                } else if (dateValidation == 2) {
                    showToast("休假时间不能重叠");
                }
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Reads the screen density before onLoadData so shakeView has it. Exceptions from onLoadData
     * are printed and the screen stays open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_vacation_me_edit);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.density = metrics.density;

        try {
            onLoadData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the lists and helpers first, since the handlers wired below use them. It then binds
     * the views, wires listeners, sets up the top spinner and creates the image picker.
     */
    @Override
    public void onLoadData() throws Exception {
        setTitleText(getString(R.string.want_to_vacation));

        bitmaps = new ArrayList<>();
        datePicker = new DatePickerHelper(this);
        selectedTypeNames = new ArrayList<>();

        View rootView = findViewById(R.id.layout_hr_vacation_edit_top);
        startDateText = (TextView) rootView.findViewById(R.id.text_vacation_me_edit_start);
        endDateText = (TextView) rootView.findViewById(R.id.text_vacation_me_edit_end);
        daysCountView = (TextView) rootView.findViewById(R.id.text_vacation_me_edit_days_count);

        receiverSearchButton = (ImageView) findViewById(R.id.image_vacation_me_edit_receiver_search);
        addButton = (Button) findViewById(R.id.btn_vacation_add);
        vacationContainer = (LinearLayout) findViewById(R.id.layout_vacation_add_container);
        submitButton = (Button) findViewById(R.id.btn_vacation_submit);
        receiverEdit = (EditText) findViewById(R.id.edit_vacation_me_edit_receiver);
        commentsEdit = (EditText) findViewById(R.id.edit_vacation_me_edit_referrals_comments);
        hasNumText = (TextView) findViewById(R.id.text_vacation_me_edit_hasnum);
        imageContainer = (LinearLayout) findViewById(R.id.layout_image_container);

        // These clicks go to onClick(View) above.
        addButton.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        receiverSearchButton.setOnClickListener(this);

        addMoreButton = (ImageView) findViewById(R.id.image_add_more);
        addMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps once five images are held do nothing.
                if (bitmaps.size() < 5) {
                    imagePicker.showPickerDialog();
                }
            }
        });

        receiverEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of the approver name drops the earlier pick.
                approverId = "";
            }
        });

        commentsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so temp holds the full new text when
                // the length check runs.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            CharSequence temp;
            int selectionStart;
            int selectionEnd;

            @Override
            public void afterTextChanged(Editable s) {
                // With 1990 characters typed, the counter shows 10.
                int remainingChars = maxCommentLength - s.length();
                hasNumText.setText("" + remainingChars);
                selectionStart = commentsEdit.getSelectionStart();
                selectionEnd = commentsEdit.getSelectionEnd();

                // temp is the text after the change. Past 2000 characters, the character just
                // before the cursor is removed, the text is reset, and the cursor is placed where
                // the removed text began.
                if (temp.length() > maxCommentLength) {
                    // Typing one character into 2000 with the cursor at the end gives 2001, so
                    // delete(2000, 2001) removes it and the cursor goes back to 2000. setText then
                    // runs this watcher again on 2000 characters, which trims nothing.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    commentsEdit.setText(s);
                    commentsEdit.setSelection(tempSelection);
                }
            }
        });

        // The top spinner is set up with a null row, so it is found on the whole screen. The final
        // local is captured by the days handler below.
        final Spinner typeSpinner = setupTypeSpinner(null);

        daysCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDateViews(startDateText, endDateText)) {
                    String selectedType = (String) typeSpinner.getSelectedItem();
                    String startDate = startDateText.getText().toString();
                    String endDate = endDateText.getText().toString();
                    fetchAvailableDays(selectedType, startDate, endDate, daysCountView);
                }
            }
        });

        // Each picked image becomes an item view with open, delete and long-press handlers,
        // inserted before the add-more button.
        imagePicker = ImagePicker.newInstance(this, new ImagePicker.ImageCallback() {
            @Override
            public void onImageReady(final Bitmap bitmap, final String imagePath) {
                // Added to the list at the end, matching its view's position just before the
                // button, so list index and child index stay equal.
                bitmaps.add(bitmap);
                final View imageView = View.inflate(
                        HRMeVacationEditActivity.this,
                        R.layout.item_hr_vacation_image,
                        null
                );
                final ImageView imageContent = (ImageView) imageView.findViewById(R.id.image_content);
                imageContent.setImageBitmap(bitmap);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                HRMeVacationEditActivity.this,
                                HRSpaceImgDetailActivity.class
                        );
                        // The detail screen gets the image's file path, not the bitmap.
                        intent.putExtra("path", imagePath);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                });

                final ImageView deleteImage = (ImageView) imageView.findViewById(R.id.image_delete);
                deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the item's child index by comparing each container child with the
                        // icon's parent, the item view. That index is also the bitmap's list
                        // index.
                        int index = -1;
                        int count = imageContainer.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = imageContainer.getChildAt(i);
                            if (v.getParent() == child) {
                                index = i;
                                break;
                            }
                        }

                        // Ends any wobble on this item before it is removed.
                        shakeView(imageView, false);
                        imageContainer.removeView((View) v.getParent());

                        // One child left means only the add-more button remains, so delete mode
                        // ends.
                        if (imageContainer.getChildCount() == 1) {
                            deleteMode = false;
                        }

                        addMoreButton.setVisibility(View.VISIBLE);

                        if (index != -1) {
                            // The bitmap is taken off the list and recycled to free its pixels; an
                            // exception while recycling is ignored.
                            Bitmap removedBitmap = bitmaps.remove(index);
                            try {
                                if (!removedBitmap.isRecycled()) {
                                    removedBitmap.recycle();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                });

                // A long press shows this item's delete icon and starts its endless wobble.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        deleteMode = true;
                        deleteImage.setVisibility(View.VISIBLE);
                        shakeView(imageView, true);
                        return true;
                    }
                });

                // The insert position keeps the add-more button last: with the button and two
                // images (3 children), the new image goes to index 2. An empty container gets
                // index 0.
                int imageCount = imageContainer.getChildCount();
                int insertIndex = imageCount == 0 ? 0 : imageCount - 1;
                imageContainer.addView(imageView, insertIndex);

                // The count was taken before adding, so 5 means the button plus four images and
                // this image is the fifth. The button stays hidden until a delete shows it again.
                if (imageCount == 5) {
                    addMoreButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The loading dialog cannot be dismissed by the user, so it stays until a callback hides
        // it.
        progressDialog.setCancelable(false);
    }

    /**
     * Holds a pair of dates parsed as yyyy-MM-dd and sorts by start date. Text that fails to parse
     * leaves the field null.
     */
    public class DateRange implements Comparable<DateRange> {

        public Date startDate;
        public Date endDate;
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        /**
         * If the start fails to parse, the end is not parsed either, because the exception skips
         * that line; the exception is swallowed.
         */
        public DateRange(String startDateStr, String endDateStr) {
            try {
                this.startDate = dateFormat.parse(startDateStr);
                this.endDate = dateFormat.parse(endDateStr);
            } catch (Exception ex) {
            }
        }

        /**
         * A range with a missing date counts as ordered, and so does a start equal to the end.
         */
        public boolean isOrdered() {
            if (!hasBothDates()) {
                return true;
            } else {
                return !startDate.after(endDate);
            }
        }

        public boolean hasBothDates() {
            return startDate != null && endDate != null;
        }

        @Override
        public int compareTo(DateRange other) {
            // A null start sorts before everything and is checked before the other side, so two
            // null starts both return -1.
            if (startDate == null) return -1;
            if (other.startDate == null) return 1;

            if (startDate.before(other.startDate)) {
                return -1;
            } else if (startDate.after(other.startDate)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * List adapter for the employee chooser, showing each entry's name and full organisation name.
     */
    public static class EmployeeAdapter extends BaseAdapter {

        private List<EmployeeByNameEntity> employees;

        /**
         * Caches a row's two text views so recycled rows skip findViewById.
         */
        public static class EmployeeViewHolder {

            public TextView nameText;
            public TextView positionText;

            private EmployeeViewHolder() {
            }

            public static EmployeeViewHolder bind(View view) {
                EmployeeViewHolder holder = new EmployeeViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.text_vacation_employee_name);
                holder.positionText = (TextView) view.findViewById(R.id.text_vacation_employee_position);
                return holder;
            }
        }

        public EmployeeAdapter(List<EmployeeByNameEntity> employees) {
            this.employees = employees;
        }

        @Override
        public int getCount() {
            return employees.size();
        }

        @Override
        public EmployeeByNameEntity getItem(int position) {
            return employees.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmployeeViewHolder holder;

            // A recycled view already carries its holder as its tag, set when the view was first
            // inflated below.
            if (convertView != null) {
                holder = (EmployeeViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(
                        parent.getContext(),
                        R.layout.item_hr_vacation_choose_employee,
                        null
                );
                holder = EmployeeViewHolder.bind(convertView);
                convertView.setTag(holder);
            }

            EmployeeByNameEntity employee = getItem(position);
            holder.nameText.setText(employee.EmployeeName);
            holder.positionText.setText(employee.OrganFullName);

            return convertView;
        }
    }

    /**
     * Date picker callback tied to one date view. It writes the picked date, then undoes it with a
     * toast if the row's dates are reversed or the records overlap.
     */
    public class DateSelectListener implements DatePickerHelper.DatePickerCallback {

        public final TextView targetView;

        public DateSelectListener(TextView targetView) {
            this.targetView = targetView;
        }

        public TextView getStartText() {
            View row = findRow();
            return (TextView) row.findViewById(R.id.text_vacation_me_edit_start);
        }

        public TextView getEndText() {
            View row = findRow();
            return (TextView) row.findViewById(R.id.text_vacation_me_edit_end);
        }

        /**
         * Walks up from the target view's parent to the nearest TableLayout, taken as the row
         * holding both date views, and returns null when none is found.
         */
        public View findRow() {
            View current = (View) targetView.getParent();
            Class<?> tableLayoutClass = TableLayout.class;

            while (current != null && !(tableLayoutClass.isInstance(current))) {
                current = (View) current.getParent();
            }

            return current;
        }

        /**
         * Identity checks that tell whether the target is the row's start view or end view.
         */
        public boolean isStartView() {
            return getStartText() == targetView;
        }

        public boolean isEndView() {
            return getEndText() == targetView;
        }

        @Override
        public void onDateSelected(String selectedDate) {
            // The text is set before checking so both checks read the new value from the views.
            targetView.setText(selectedDate);

            if (!checkOrder()) {
                showToast(getString(R.string.startdate_cannot_behind_enddate));
                // The view is reset to the select_date text, which checkDateViews treats as unset.
                targetView.setText(getString(R.string.select_date));
            } else if (!checkOverlap()) {
                showToast(getString(R.string.vacation_date_overlap));
                targetView.setText(getString(R.string.select_date));
            }
        }

        /**
         * Returns false when any two records overlap, counting every record on screen, including
         * the one just edited. Ranges with a missing date stay in the sort but are skipped
         * whenever either side of a pair is null.
         */
        public boolean checkOverlap() {
            List<VacationEntity> existingEntities = readAllVacationEntities();
            VacationEntity rootEntity = readVacationEntity(
                    findViewById(R.id.layout_hr_vacation_edit_top)
            );
            existingEntities.add(rootEntity);

            List<DateRange> dateRanges = new ArrayList<>();
            for (VacationEntity entity : existingEntities) {
                dateRanges.add(new DateRange(entity.BGNDT, entity.ENDDT));
            }

            Collections.sort(dateRanges);

            for (int i = 0; i < dateRanges.size() - 1; i++) {
                Date currentEnd = dateRanges.get(i).endDate;
                Date nextStart = dateRanges.get(i + 1).startDate;

                if (currentEnd == null || nextStart == null) {
                    continue;
                }

                // This requires the earlier range to end strictly before the next one starts, so
                // ranges sharing a day are rejected here even though validateDates lets them pass.
                if (currentEnd.before(nextStart)) {
                    continue;
                } else {
                    return false;
                }
            }

            return true;
        }

        /**
         * Checks only the target's own row, using the date views found through findRow.
         */
        public boolean checkOrder() {
            String startStr = getStartText().getText().toString();
            String endStr = getEndText().getText().toString();

            DateRange dateRange = new DateRange(startStr, endStr);
            return dateRange.isOrdered();
        }
    }
}
