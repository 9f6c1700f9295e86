/*
 * Builds a home "find" screen as one RecyclerView made of a stack of vlayout sections. Each
 * section is a sub-adapter with its own layout helper, and all of them are kept in order in the
 * shared adapters list. A search row and a banner are added when the views are bound. Hot topics,
 * guide files and job stations are added or refilled once the GetFoundData web service result is
 * parsed, and only then is the list handed to the delegate adapter. Taps call further services
 * (GetVoteRemark_4, GetAssessmentList) whose XML results decide which activity opens, and a
 * refresh flag in AppConfig makes onResume fetch again.
 */
package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.evdalix.android.hr.FindJobStationMoreActivity;
import com.evdalix.android.hr.HRFindGuideFileActivity;
import com.evdalix.android.hr.HRListenerActivity;
import com.evdalix.android.hr.HRListenerCommonEditActivity;
import com.evdalix.android.hr.HRShowBannerContentActivity;
import com.evdalix.android.hr.HomeFindSearchActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.adapter.AssentTypeAdapter;
import com.evdalix.android.hr.adapter.BaseListDelegateAdapter;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.AssentTypeEntity;
import com.evdalix.android.hr.javabean.ws.AssentTypesEntity;
import com.evdalix.android.hr.javabean.ws.AssessmentFileEntity;
import com.evdalix.android.hr.javabean.ws.GateTopTenEntity;
import com.evdalix.android.hr.javabean.ws.GateTopTensEntity;
import com.evdalix.android.hr.javabean.ws.ListenTypeEntity;
import com.evdalix.android.hr.javabean.ws.ListenTypesEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.VotedRemarkEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetAssessmentListResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetFoundDataResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetVotedRemarkResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.DocumentDownloader;
import com.evdalix.android.hr.utils.HrUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import config.AppConfig;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.ui.adapter.CommonViewHolder;
import util.WebServiceClient;
import util.XmlUtils;

/**
 * showLoading and hideLoading are not defined here, so they come through BaseFragment; every
 * loading call below relies on them.
 */
public class HomeFindFragment extends BaseFragment {

    private RecyclerView recyclerView;

    /**
     * Each of these three is null until its section is first built from fetched data. After that,
     * a fetch only replaces the section's items.
     */
    private BaseListDelegateAdapter hotTopicAdapter;
    private AssentTypeAdapter guideFileAdapter;
    private BaseListDelegateAdapter jobStationAdapter;

    /**
     * Parent adapter that joins the sub-adapters. It shows nothing until handleFoundData passes it
     * the adapters list.
     */
    private DelegateAdapter delegateAdapter;
    /**
     * Sections in display order. They are only ever appended, so the order is the order in which
     * each section was first created.
     */
    private List<DelegateAdapter.Adapter> adapters;

    @Override
    public void onBindViews(View view) {
        recyclerView = view.findViewById(R.id.recycle_home_find);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(virtualLayoutManager);

        // A pool used only by this list, in which view type 0 may keep up to 20 recycled holders.
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        // Every bound view gets fresh state. Setting the adapters to null makes the update methods
        // build new sections instead of refilling ones that belong to an older list.
        adapters = new LinkedList<>();
        hotTopicAdapter = null;
        guideFileAdapter = null;
        jobStationAdapter = null;

        // Search and banner are added first so they stay at the top. The fetched sections are
        // appended behind them when data arrives, and a section first seen on a later fetch lands
        // after those already present.
        addSearchSection();
        addBannerSection();
        fetchFoundData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_hr_home_find, container, false);
        // Each newly inflated view gets its own adapters and its own fetch through onBindViews.
        onBindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared only after a parse succeeds in handleFoundData, so every resume
        // repeats the fetch until one result is handled. If the flag is already set on first
        // display, onBindViews and this method both start a request.
        if (AppConfig.refreshFoundData) {
            HrUtils.ignore("find-->onResume");
            fetchFoundData();
        }
    }

    /**
     * Chooses how to open the file by the extension of VC_CONTENT: images and html go to the
     * in-app content page, and anything else goes to DocumentDownloader.
     */
    private void openAssessmentFile(AssessmentFileEntity foundFile) {
        String fileName = foundFile.VC_CONTENT;
        // With no dot, lastIndexOf gives -1, so the suffix is the whole name. For example
        // "report.PDF" yields "PDF", which fails the checks below and goes to the downloader.
        String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        // The match ignores case, so "photo.JPG" is still shown in the content page.
        if (fileSuffix.equalsIgnoreCase("jpg")
                || fileSuffix.equalsIgnoreCase("jpeg")
                || fileSuffix.equalsIgnoreCase("png")
                || fileSuffix.equalsIgnoreCase("bmp")
                || fileSuffix.equalsIgnoreCase("gif")
                || fileSuffix.equalsIgnoreCase("html")) {
            Intent intent = new Intent(getActivity(), HRShowBannerContentActivity.class);
            intent.putExtra("rdUrl", foundFile.VC_CONTENT);
            intent.putExtra("title", foundFile.VC_LABEL);
            startActivity(intent);
        } else {
            // Any exception from creating or opening the downloader is reported with a short toast
            // instead of escaping.
            try {
                DocumentDownloader downloader = new DocumentDownloader(getActivity(), foundFile.VC_CONTENT, fileSuffix);
                downloader.open();
            } catch (Exception e) {
                Toast.makeText(getActivity(), getString(R.string.file_can_not_browse), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void addSearchSection() {
        // A single placeholder item makes the section render exactly one row. bindItem never reads
        // the text; it only makes the whole row open the search screen.
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.hf_topic_search));
        // Divider height 0 and a count of one item, the same setup the other one-row sections use.
        LinearLayoutHelper sectionLayoutHelper = new LinearLayoutHelper(0, 1);
        sectionLayoutHelper.setPaddingTop(20);
        sectionLayoutHelper.setPaddingBottom(20);
        sectionLayoutHelper.setPaddingLeft(20);
        sectionLayoutHelper.setPaddingRight(20);
        sectionLayoutHelper.setBgColor(Color.WHITE);
        adapters.add(new BaseListDelegateAdapter<String>(getActivity(), R.layout.ui_hf_search,
                items, sectionLayoutHelper) {

            @Override
            public void bindItem(CommonViewHolder holder, String item) {
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeFindFragment.this.startActivity(
                                new Intent(HomeFindFragment.this.getActivity(), HomeFindSearchActivity.class));
                    }
                });
            }
        });
    }

    private void addBannerSection() {
        // The drawable id is the only item. bindItem does not read it and only wires the click on
        // the banner image.
        List<Integer> items = new ArrayList<Integer>();
        items.add(R.drawable.icon_hf_topic_banner);
        LinearLayoutHelper sectionLayoutHelper = new LinearLayoutHelper(0, 1);
        sectionLayoutHelper.setBgColor(Color.WHITE);

        adapters.add(new BaseListDelegateAdapter<Integer>(getActivity(), R.layout.item_hf_topic_banner,
                items, sectionLayoutHelper) {
            @Override
            public void bindItem(CommonViewHolder holder, Integer item) {
                final ImageView bannerImage = (ImageView) holder.findView(R.id.image_hf_banner);
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests page 1 with a page size of 10, an empty key and an empty
                        // VCCTID, where the hot-topic tiles pass their KEY instead.
                        fetchListenerRemark("", "10", "1", "");
                    }
                });
            }
        });
    }

    /**
     * Adds a one-row header. Each add*Section method calls this just before appending its content,
     * so the title always sits directly above its list.
     */
    private void addTitleSection(String title) {
        List<String> items = new ArrayList<String>();
        items.add(title);
        LinearLayoutHelper sectionLayoutHelper = new LinearLayoutHelper(0, 1);
        sectionLayoutHelper.setBgColor(Color.WHITE);
        adapters.add(new BaseListDelegateAdapter<String>(getActivity(), R.layout.item_homefind_type_title,
                items, sectionLayoutHelper) {

            @Override
            public void bindItem(CommonViewHolder holder, String item) {
                holder.setText(R.id.text_hfgf_title_name, item);
            }
        });
    }

    private void addHotTopicSection(List<ListenTypeEntity> hotTopicList) {
        addTitleSection(getString(R.string.hf_hot_topic));

        // The span count set below replaces the 1 passed here, so topics are laid out three per
        // row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(1);
        gridLayoutHelper.setBgColor(Color.WHITE);
        gridLayoutHelper.setSpanCount(3);
        gridLayoutHelper.setMarginTop(15);

        hotTopicAdapter = new BaseListDelegateAdapter<ListenTypeEntity>(getActivity(), R.layout.item_hf_ht_content,
                hotTopicList, gridLayoutHelper) {
            @Override
            public void bindItem(CommonViewHolder holder, ListenTypeEntity item) {
                holder.loadImage(R.id.image_hfht_label, item.VCPHONELOGO, R.drawable.icon_guide_default, null);
                holder.setText(R.id.text_hfht_name, item.VALUE);
                // The participant count is shown followed by a fixed text suffix.
                holder.setText(R.id.text_hfht_count, item.PCOUNT + "人参与");
            }
        };
        hotTopicAdapter.setListener(new BaseListDelegateAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                ListenTypeEntity listenTytpe = (ListenTypeEntity) data;
                // The topic KEY is sent as VCCTID, the value the banner request leaves empty. It
                // is also passed on through handleVoteRemark to the next screen.
                fetchListenerRemark("", "10", "1", listenTytpe.KEY);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });
        adapters.add(hotTopicAdapter);
    }

    private void addGuideFileSection(List<AssentTypeEntity> guideFileList) {
        addTitleSection(getString(R.string.hf_guide_file));

        LinearLayoutHelper sectionLayoutHelper = new LinearLayoutHelper(0, 1);
        sectionLayoutHelper.setMarginTop(15);
        sectionLayoutHelper.setBgColor(Color.WHITE);
        // AssentTypeAdapter has its own click interface, which hands back the entity without a
        // position.
        guideFileAdapter = new AssentTypeAdapter(getActivity(), guideFileList, sectionLayoutHelper);
        adapters.add(guideFileAdapter);

        guideFileAdapter.setListener(new AssentTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, AssentTypeEntity item) {
                // No keyword is sent. The type's KEY becomes the category, and its VALUE is
                // carried through to the list activity as "values".
                fetchAssessmentList("", item.KEY, item.VALUE);
            }
        });
    }

    /**
     * gateTopTens here is the list already trimmed by updateJobStations, holding at most four
     * items. The click handler keeps this same list for the "more" screen even after later refills
     * replace the adapter's items.
     */
    private void addJobStationSection(final ArrayList<GateTopTenEntity> gateTopTens) {
        addTitleSection(getString(R.string.hf_job_station));

        // Built without a fixed item count, unlike the one-row sections, because this list holds
        // up to four rows.
        LinearLayoutHelper sectionLayoutHelper = new LinearLayoutHelper(0);
        sectionLayoutHelper.setMarginTop(2);
        sectionLayoutHelper.setBgColor(Color.WHITE);

        jobStationAdapter = new BaseListDelegateAdapter<GateTopTenEntity>(getActivity(), R.layout.item_job_station,
                gateTopTens, sectionLayoutHelper) {
            @Override
            public void bindItem(CommonViewHolder holder, GateTopTenEntity item) {
                holder.setText(R.id.text_job_station_title, item.VCTITLE);
                holder.setText(R.id.text_job_station_content, item.VCTYPE);
                holder.loadImage(R.id.image_job_station_icon, item.VCLOGO, R.drawable.icon_station_default, null);

                LinearLayout layoutJobsContent = (LinearLayout) holder.findView(R.id.layout_jobs_content);
                ImageView imageJobStationIcon = (ImageView) holder.findView(R.id.image_job_station_icon);
                View divideView = holder.findView(R.id.view_job_station_divide);
                TextView moreText = (TextView) holder.findView(R.id.text_job_station_more);

                // Rows 0 to 2 show content, icon and divider, while row 3 shows only the "more"
                // text. With ten stations, updateJobStations keeps four, so the fourth row becomes
                // the "more" row.
                layoutJobsContent.setVisibility(getViewHolderPosition(holder) < 3 ? View.VISIBLE : View.GONE);
                imageJobStationIcon.setVisibility(getViewHolderPosition(holder) < 3 ? View.VISIBLE : View.GONE);
                divideView.setVisibility(getViewHolderPosition(holder) < 3 ? View.VISIBLE : View.GONE);
                moreText.setVisibility(getViewHolderPosition(holder) < 3 ? View.GONE : View.VISIBLE);
            }
        };
        jobStationAdapter.setListener(new BaseListDelegateAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                GateTopTenEntity topTenItem = (GateTopTenEntity) data;
                // Position 3 is the "more" row. Any other position opens that station's
                // VCFULLIMGURL in the content page, titled with the section name.
                if (position == 3) {
                    Intent intent = new Intent(HomeFindFragment.this.getActivity(), FindJobStationMoreActivity.class);
                    intent.putParcelableArrayListExtra("gateTopTens", gateTopTens);
                    HomeFindFragment.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(HomeFindFragment.this.getActivity(), HRShowBannerContentActivity.class);
                    intent.putExtra("rdUrl", topTenItem.VCFULLIMGURL);
                    intent.putExtra("title", HomeFindFragment.this.getString(R.string.hf_job_station));
                    HomeFindFragment.this.startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });

        adapters.add(jobStationAdapter);
    }

    private void updateGuideFileSection(List<AssentTypeEntity> guideFileList) {
        // Missing or empty data leaves the screen unchanged: no section is added, and an existing
        // section keeps its old items.
        if (guideFileList == null || guideFileList.size() == 0) {
            return;
        }

        // The first non-empty result builds the section, appending both its title and its list to
        // adapters. Later results only swap the items.
        if (guideFileAdapter == null) {
            addGuideFileSection(guideFileList);
        } else {
            guideFileAdapter.replaceItems(guideFileList);
        }
    }

    private void updateHotTopicSection(List<ListenTypeEntity> hotTopicList) {
        if (hotTopicList == null || hotTopicList.size() == 0) {
            return;
        }

        // Same rule as the guide files: build once, then replace items.
        if (hotTopicAdapter == null) {
            addHotTopicSection(hotTopicList);
        } else {
            hotTopicAdapter.replaceItems(hotTopicList);
        }
    }

    private void updateJobStations(ArrayList<GateTopTenEntity> gateTopTens) {
        if (gateTopTens == null || gateTopTens.size() == 0) {
            return;
        }

        // At most four items: three stations plus the "more" entry
        ArrayList<GateTopTenEntity> jobStationList = new ArrayList<>();
        jobStationList.clear();
        // For example, ten entries give subList(0, 4), which is entries 0 to 3. Three entries are
        // copied whole and show no "more" row. subList is only taken when at least four entries
        // exist, so it cannot go out of range.
        if (gateTopTens.size() > 3) {
            jobStationList.addAll(gateTopTens.subList(0, 4));
        } else {
            jobStationList.addAll(gateTopTens);
        }

        // Only the trimmed copy reaches the adapter, never the full list from the response.
        if (jobStationAdapter == null) {
            addJobStationSection(jobStationList);
        } else {
            jobStationAdapter.replaceItems(jobStationList);
        }
    }

    private void fetchAssessmentList(final String keyword, final String category, final String values) {
        // Paired with hideLoading in onGetResult below.
        showLoading();
        // The parameters are sent as XML wrapped in a CDATA block, with keyword and category
        // inserted as given.
        final String param = "<![CDATA[" +
                "<Parameters>" +
                "<keyWords>" + keyword + "</keyWords>" +
                "<category>" + category + "</category>" +
                "</Parameters>" +
                "]]>";

        HrUtils.ignore("getAssessmentList-->param-->" + param);
        // Only onGetResult does any work. A parse error in the handler is caught and printed, so
        // the user sees nothing beyond the spinner closing.
        WebServiceClient.requestVote(getActivity(), "GetAssessmentList", param,
                new HRCommonResponseCallback() {
                    @Override
                    public void onProgress(int progress, String msg) {

                    }

                    @Override
                    public void onGetResult(String result) {
                        // The spinner is hidden before parsing, so a parse that throws cannot
                        // leave it showing.
                        hideLoading();
                        try {
                            handleAssessmentList(result, category, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> resultEntities, String msg) {

                    }
                });
    }

    private void fetchListenerRemark(final String key, final String pageSize,
                                     final String pageCurrent, final String vcctId) {
        showLoading();
        // Paging values travel as strings, and AppConfig.account is added to every request of this
        // kind.
        final String param = "<![CDATA[" +
                "<PageSize>" + pageSize + "</PageSize>" +
                "<PageCurrent>" + pageCurrent + "</PageCurrent>" +
                "<VC_Account>" + AppConfig.account + "</VC_Account>" +
                "<VC_Key>" + key + "</VC_Key>" +
                "<VCCTID>" + vcctId + "</VCCTID>" +
                "]]>";

        HrUtils.ignore("getListenerRemark-->param-->" + param);
        WebServiceClient.requestVote(getActivity(), "GetVoteRemark_4", param,
                new HRCommonResponseCallback() {

                    @Override
                    public void onProgress(int progress, String msg) {
                    }

                    @Override
                    public void onGetResult(String result) {
                        // Unlike fetchAssessmentList, this callback leaves hiding the spinner to
                        // the first line of handleVoteRemark.
                        HrUtils.ignore("getListenerRemark-->result-->" + result);
                        try {
                            handleVoteRemark(result, vcctId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> resultEntities, String msg) {

                    }

                });
    }

    private void fetchFoundData() {
        // No spinner is shown and the parameter string is empty. The result fills or refills the
        // three data sections.
        WebServiceClient.requestVote(getActivity(), "GetFoundData", "", new HRCommonResponseCallback() {
            @Override
            public void onProgress(int progress, String msg) {

            }

            @Override
            public void onGetResult(String result) {
                try {
                    handleFoundData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> resultEntities, String msg) {

            }
        });

    }

    private void handleFoundData(String result) throws Exception {
        // Reads the NewDataSet element into one response that holds three optional groups. Each
        // missing group is skipped, so a partial answer updates only the sections it contains.
        GetFoundDataResponse foundDataResp = WebServiceClient.parseTagXml(GetFoundDataResponse.class, result, "NewDataSet");

        ListenTypesEntity listenTypes = foundDataResp.ListenTypes;
        if (listenTypes != null) {
            updateHotTopicSection(listenTypes.entityList);
        }

        AssentTypesEntity assentTypes = foundDataResp.AssentTypes;
        if (assentTypes != null) {
            updateGuideFileSection(assentTypes.entityList);
        }

        GateTopTensEntity gateTopTens = foundDataResp.GateTopTens;
        if (gateTopTens != null) {
            updateJobStations(gateTopTens.entityList);
        }

        // The accumulated adapter list, which may have gained a section, is handed to the delegate
        // adapter. When the flag is set, a full notify also redraws the sections whose items were
        // replaced, and the flag is cleared. If parsing throws earlier, the flag stays set and the
        // next onResume fetches again.
        if (AppConfig.refreshFoundData) {
            AppConfig.refreshFoundData = false;
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
        } else {
            delegateAdapter.setAdapters(adapters);
        }
    }

    private void handleAssessmentList(String result, String category, final String values) throws Exception {
        // No entries or a null list does nothing. Exactly one entry opens that file directly, and
        // more than one opens the list screen with the entries, category and values.
        GetAssessmentListResponse assessmentListResponse = WebServiceClient.parseTagXml(GetAssessmentListResponse.class, result, "NewDataSet");

        // For example, two files open HRFindGuideFileActivity, while a single file goes to
        // openAssessmentFile, which decides by its extension.
        if (assessmentListResponse.entityList != null && assessmentListResponse.entityList.size() > 1) {
            Intent intent = new Intent(getActivity(), HRFindGuideFileActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("values", values);
            intent.putParcelableArrayListExtra("fileList", assessmentListResponse.entityList);
            startActivity(intent);
        } else if (assessmentListResponse.entityList != null && assessmentListResponse.entityList.size() == 1) {
            openAssessmentFile(assessmentListResponse.entityList.get(0));
        }
    }

    /**
     * Routes on the Result tag. A "1" with remarks opens the listener screen, a "1" with a null
     * list or a "0" opens the edit screen with its launch flags, and any other code opens nothing.
     */
    private void handleVoteRemark(String result, final String vcctId) throws Exception {
        // Runs before any branch, so the spinner from fetchListenerRemark is cleared even when
        // parsing below throws.
        hideLoading();
        String resultCode = XmlUtils.getTagValue(result, "Result");
        if (resultCode.equals("1")) {
            GetVotedRemarkResponse response = ResponseParser.parse(result).parseAs(GetVotedRemarkResponse.class);
            if (response.entityList != null) {
                Intent intent = new Intent(getActivity(), HRListenerActivity.class);
                // Remarks are sent as numbered extras followed by a count. Three remarks give
                // VotedRemarkEntity_0 to VotedRemarkEntity_2 and a count of 3.
                int votedRemarkIndex = 0;
                for (VotedRemarkEntity remark : response.entityList) {
                    intent.putExtra("VotedRemarkEntity_" + votedRemarkIndex, remark);
                    votedRemarkIndex++;
                }
                intent.putExtra("VotedRemarkEntity_count", votedRemarkIndex);
                // The VCCTID used for this request is passed on, and it is empty when the request
                // came from the banner.
                intent.putExtra("vcctId", vcctId);
                startActivity(intent);
            } else {
                Intent host = new Intent(getActivity(), HRListenerCommonEditActivity.class);
                // Both flags are set exactly as in the "0" branch below, so the edit screen opens
                // the same way from either path.
                host.putExtra("fromHomeLaunch", true);
                host.putExtra("fromLaunch", true);
                startActivity(host);
            }
        } else if (resultCode.equals("0")) {
            Intent host = new Intent(getActivity(), HRListenerCommonEditActivity.class);
            host.putExtra("fromHomeLaunch", true);
            host.putExtra("fromLaunch", true);
            startActivity(host);
        }
    }
}
