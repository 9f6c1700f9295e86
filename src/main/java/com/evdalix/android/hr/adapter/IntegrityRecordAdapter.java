/*
 * Lists integrity record entries (date, type and count) and decides what opening one does. Tapping
 * a row goes to openRecordItem, which picks one of four outcomes: a fixed placeholder page for
 * type id "3" when banners are off, a file list screen when the record has more than one file, an
 * in-app viewer for images and html, or a download for any other file type. Unlike the sibling
 * resume adapters it copies the given items into its own list, so clearItems leaves the caller's
 * list untouched.
 */
package com.evdalix.android.hr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalix.android.hr.HRShowBannerContentActivity;
import com.evdalix.android.hr.IRFileListActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.IntegirtyRecordItemEntity;
import com.evdalix.android.hr.utils.DocumentDownloader;

import java.util.ArrayList;
import java.util.List;

public class IntegrityRecordAdapter extends BaseAdapter {

    private Context context = null;

    private LayoutInflater inflater = null;

    /**
     * Own list, filled in the constructor with addAll.
     */
    private List<IntegirtyRecordItemEntity> items = new ArrayList<IntegirtyRecordItemEntity>();

    /**
     * When false, records of type id "3" open the placeholder page instead of their file.
     */
    private boolean showBanner = true;

    public IntegrityRecordAdapter(Context context, List<IntegirtyRecordItemEntity> items,
            boolean showBanner) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items.addAll(items);
        this.showBanner = showBanner;
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegrityRecordViewHolder holder = null;
        final IntegirtyRecordItemEntity record = items.get(position);
        if (convertView == null) {
            holder = new IntegrityRecordViewHolder();
            convertView = inflater.inflate(R.layout.ui_hr_resume_integrity_record, null);
            holder.date = (TextView) convertView.findViewById(R.id.text_ir_date);
            holder.content = (TextView) convertView.findViewById(R.id.text_ir_content);
            holder.count = (TextView) convertView.findViewById(R.id.text_ir_count);
            convertView.setTag(holder);
        } else {
            holder = (IntegrityRecordViewHolder) convertView.getTag();
        }
        holder.date.setText(record.UPLOADDATE);
        holder.content.setText(record.FTYPE);
        holder.count.setText(record.TYPECOUNT);
        // A new listener is set on each bind and captures this position's record, so a recycled
        // row opens the record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecordClick(record);
            }
        });

        return convertView;
    }

    private void onRecordClick(IntegirtyRecordItemEntity record) {
        openRecordItem(record);
    }

    private void openRecordItem(IntegirtyRecordItemEntity record) {

        if(record.IFTYPEID.equalsIgnoreCase("3") && !showBanner){
            Intent intent = new Intent(context, HRShowBannerContentActivity.class);
            intent.putExtra("rdUrl", context.getString(R.string.url_lookforwardto));
            intent.putExtra("title", context.getResources()
                    .getString(R.string.credit_reports_title));
            context.startActivity(intent);
        }else{
            String fileUrl = record.VCFURL;
            // Text after the last dot, e.g. "a/b/report.PDF" gives "PDF"; with no dot lastIndexOf
            // gives -1 and the whole URL becomes the suffix.
            String suffix = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
            int count = 0;
            // A count that is not a number is logged and left at 0, which sends the record down
            // the single-file path.
            try {
                count = Integer.parseInt(record.TYPECOUNT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // More than one file opens the list screen with the record's title and type id; the
            // URL and suffix are not used on this branch.
            if (count > 1) {
                Intent intent = new Intent(context, IRFileListActivity.class);
                intent.putExtra("title", record.FTYPE);
                intent.putExtra("iftypeid",record.IFTYPEID);
                context.startActivity(intent);
            } else {
                // Image types and html are shown inside the app by their URL, matched without
                // regard to case.
                if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg")
                        || suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("bmp")
                        || suffix.equalsIgnoreCase("gif") || suffix.equalsIgnoreCase("html")) {
                    Intent intent = new Intent(context, HRShowBannerContentActivity.class);
                    intent.putExtra("rdUrl", record.VCFURL);
                    intent.putExtra("title", record.VCFNAME);
                    context.startActivity(intent);
                } else {
                    // Any other suffix goes to the downloader, which needs the context to be an
                    // Activity; any exception here, a failed cast included, ends in the
                    // file_can_not_browse toast.
                    try {
                        DocumentDownloader downloader = new DocumentDownloader((Activity) context,
                                record.VCFURL, suffix);
                        downloader.open();
                    } catch (Exception ex) {
                        Toast.makeText(context, context.getString(R.string.file_can_not_browse),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * View cache stored as each row's tag.
     */
    public static class IntegrityRecordViewHolder {
        public TextView date;
        public TextView content;
        public TextView count;
    }
}
