/*
 * Shows a searchable list of hot questions plus three entry rows that open the report, advice and
 * help screens. onCreate inflates the layout and calls onLoadData, which wires the views and
 * listeners and then requests the whole question set once from the "GetHotQuestion" service. The
 * parsed result is kept in allQuestions and also shown through a new adapter. Every later search
 * filters allQuestions locally and swaps the matches into that adapter, so no further requests are
 * made. Tapping a row opens that question's URL in the banner content screen.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.HotQuestionEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetHotQuestionResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import util.ActivityFinisher;
import util.WebServiceClient;

/**
 * <p>Description: 先把热门问题全部拿下来，然后在前端根据搜索内容做过滤。</p>
 * 
 */
public class FeedbackActivity extends BaseActivity  {
    
    private LinearLayout reportLayout,helpLayout,giveAdviceLayout;
    private ListView resultList;
    private EditText searchEdit;
    
    /**
     * Null until the first non-empty response arrives, so filterQuestions has nothing to update
     * before then; text typed before loading has no visible effect, and the full list appears once
     * data lands.
     */
    private ItemAdapter<HotQuestionEntity> questionAdapter;
    /**
     * Full, unfiltered set of loaded questions that every search reads from, so a narrowed search
     * can be widened again without reloading; it is a different list object from the one handed to
     * the adapter, so replacing the adapter's items leaves it intact.
     */
    private List<HotQuestionEntity> allQuestions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_feedback);
        // The layout must be inflated first, because onLoadData looks up its views by id.
        onLoadData();
    }
    
    @Override
    public void onLoadData() {
        
        setTitleText(getString(R.string.feedback_title));
        
        searchEdit = (EditText)findViewById(R.id.edit_fb_search);
        resultList = (ListView)findViewById(R.id.list_fb_content);
        
        helpLayout = (LinearLayout)findViewById(R.id.layout_fb_help);
        giveAdviceLayout = (LinearLayout)findViewById(R.id.layout_fb_give_advice);
        reportLayout = (LinearLayout)findViewById(R.id.layout_fb_report_problem);
        
        helpLayout.setOnClickListener(this);
        giveAdviceLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        
        // Filtering runs both on the search key and on every text change, so the list tracks
        // typing; returning false leaves the editor's default handling of the action in place.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘，同时开始搜索
                    ActivityFinisher.hideKeyboard(FeedbackActivity.this);
                    String keyword = searchEdit.getText().toString().trim();
                    filterQuestions(keyword);
                }
                return false;
            }
        });
        
        searchEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so "  tax " filters as "tax"; clearing the box gives an
                // empty keyword, which matches every single-line description and restores the full
                // list.
                String keyword = s.toString().trim();
                filterQuestions(keyword);
            }
        });
        
        loadHotQuestions();
    }
    
    private void loadHotQuestions() {
        
        showLoading();
        // The empty string is the request parameter; only onGetResult does any work, and the other
        // callbacks are left empty.
        WebServiceClient.requestFeedback(this, "GetHotQuestion", "", new HRCommonResponseCallback() {
            
            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> resultList, String xml) {
            }
            
            @Override
            public void onGetResult(String xml) {
                // The loading indicator is dismissed before parsing, so it closes even when
                // parsing throws and the failure toast is shown.
                dismissLoading();
                try {
                    parseQuestions(xml);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("加载失败");
                }
            }
            
            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(int progress, String xml) {
            }
        });
    }
    
    private void filterQuestions(String keyword) {
        
        // 关键字按普通文本匹配
        String filter = ".*"+Pattern.quote(keyword)+".*";
        List<HotQuestionEntity> temp = new ArrayList<>();
        temp.clear();
        if(allQuestions!=null && allQuestions.size() > 0) {
            for(HotQuestionEntity item : allQuestions) {
                // Pattern.matches needs the whole description to match, hence the .* on both
                // sides; quoting makes characters such as "(" or "?" literal, so keyword "a(b"
                // matches "x a(b y" instead of breaking the pattern; matching is case-sensitive.
                if(Pattern.matches(filter, item.VCDESC)) {
                    temp.add(item);
                }
            }
        }
        // When nothing matches, the adapter is emptied.
        if(questionAdapter != null) {
            questionAdapter.replaceAll(temp);
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        
        // Each entry row opens its own screen, and any other id is ignored here.
        switch (v.getId()) {
            case R.id.layout_fb_report_problem:
                startActivity(new Intent(FeedbackActivity.this,FBReportProblemActivity.class));
                break;
            case R.id.layout_fb_give_advice:
                startActivity(new Intent(FeedbackActivity.this,FBGiveAdviceActivity.class));
                break;
            case R.id.layout_fb_help:
                startActivity(new Intent(FeedbackActivity.this,FBHelpActivity.class));
                break;
            default:
                break;
        }
    }
    
    private void showQuestions(List<HotQuestionEntity> list) {
        
        // A new adapter is built over the response list on each call and binds only the
        // description text into each row.
        questionAdapter = new ItemAdapter<HotQuestionEntity>(this, R.layout.item_feedback, list) {
            @Override
            public void bindView(ViewHolder holder, HotQuestionEntity model) {
                holder.setText(R.id.text_fb_list_content, model.VCDESC);
            }
        };
        resultList.setAdapter(questionAdapter);
        
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                if(questionAdapter == null) {
                    questionAdapter = (ItemAdapter<HotQuestionEntity>) parent.getAdapter();
                }
                // position indexes the adapter's current items, so after filtering it picks from
                // the matches, not from allQuestions.
                HotQuestionEntity item = (HotQuestionEntity) questionAdapter.getItem(position);
                Intent intent = new Intent(FeedbackActivity.this, HRShowBannerContentActivity.class);
                intent.putExtra("title", getString(R.string.hot_question));
                intent.putExtra("rdUrl", item.VCURL);
                startActivity(intent);
            }
        });
    }
    
    private void parseQuestions(String xml) throws Exception {
        // Parse exceptions propagate to onGetResult, where they are turned into the failure toast.
        GetHotQuestionResponse response = WebServiceClient.parseTagXml(GetHotQuestionResponse.class, xml, "NewDataSet");
        if (response.entityList != null && response.entityList.size() > 0) {
            // An empty or missing list leaves both the screen and allQuestions unchanged; results
            // are appended to allQuestions rather than replacing it.
            allQuestions.addAll(response.entityList);
            showQuestions(response.entityList);
        }
    }

}
