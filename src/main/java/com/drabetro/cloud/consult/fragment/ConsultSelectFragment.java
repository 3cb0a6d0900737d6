/*
 * Lets the user choose either a department, narrowed by province, city and area, or a media entry,
 * and returns the chosen cid through getSelectedCid. afterViewInit requests start data. When it
 * arrives, the loading view stops, restoreSpinners fills the area spinners from the start level
 * and loadMedia fills the media list. Each area pick clears the levels below it through
 * resetFromLevel, requests the next level with loadAreas and reloads departments, and each area
 * reply reloads departments as well. The isConsult argument chooses between the consult and the
 * political official account requests, and questionListener is told whenever a department
 * selection appears or is lost.
 */
package com.drabetro.cloud.consult.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.loader.ConsultStartDataLoader;
import com.drabetro.cloud.consult.adapter.ConsultDepartmentAdapter;
import com.drabetro.cloud.consult.listener.FillQuestionListener;
import com.drabetro.cloud.consult.entity.ConsultAreaEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.consult.entity.POAConsultAreaListEntity;
import com.drabetro.cloud.consult.view.ConsultSelectSpinner;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

@NBSInstrumented
public class ConsultSelectFragment extends BaseFragment
{
    protected ConsultSelectSpinner provinceSpinner;
    protected ConsultSelectSpinner citySpinner;
    protected ConsultSelectSpinner areaSpinner;
    protected RecyclerView poaRecyclerView;
    protected TextView noPoaNoticeView;
    protected TextView moduleNameView;
    protected LoadingView loadingView;
    /**
     * Set from the isConsult argument. True selects the consult requests and department wording,
     * false the political official account ones.
     */
    protected boolean consultMode;
    protected String title;

    /**
     * Null until handleStartData stores it. restoreSpinners reads it without a check, so it must
     * run only after that.
     */
    protected ConsultStartDataEntity startData;
    /**
     * Each list holds the latest reply for its level. Spinner clicks index into these lists, and a
     * click is ignored while its list is still null.
     */
    protected List<ConsultAreaEntity> provinceList;
    protected List<ConsultAreaEntity> cityList;
    protected List<ConsultAreaEntity> areaList;
    /**
     * The same entity list is shown by departmentAdapter, so selection flags set here change what
     * the adapter draws once it is notified.
     */
    protected List<ConsultDepartmentEntity> departments;


    /**
     * Each new group or area request overwrites the handle stored by the previous one.
     */
    protected OpenCmsClient groupRequest;
    protected OpenCmsClient areaRequest;


    /**
     * Set to the first entry's cid when a department list arrives, then updated on each department
     * click.
     */
    protected String departmentCid;

    /**
     * Set to the first media entry's cid when the media list arrives, then updated on each media
     * click.
     */
    protected String mediaCid;

    /**
     * Index of the department currently marked selected. The click handler unmarks this index
     * before marking the new one, and resetFromLevel and each new list set it back to 0.
     */
    protected int selectedPosition = 0;

    /**
     * Set true when a department list is shown or a department is clicked, and false by
     * resetFromLevel. Each change is passed to questionListener.
     */
    public boolean listReady;

    /**
     * Starts true to match the type row that is preselected at index 0. The type list toggles it,
     * and getSelectedCid reads it.
     */
    private boolean departmentMode = true;
    private FillQuestionListener questionListener;
    private LinearLayout areaLayout, mediaLayout;
    private ConsultDepartmentAdapter departmentAdapter, mediaAdapter;
    private RecyclerView mediaRecyclerView;

    /**
     * Marks only the clicked media row as selected, stores its cid, and passes the same list back
     * so the adapter redraws. For example, clicking position 1 of three rows clears rows 0 and 2,
     * marks row 1 and stores row 1's cid.
     */
    private BaseRecyclerViewAdapter.OnItemClickListener mediaSelectListener = new BaseRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            final List<ConsultDepartmentEntity> lists = mediaAdapter.getList();
            for (int i = 0; i < lists.size(); i++) {
                if (i == position) {
                    lists.get(i).setSelected(true);
                    mediaCid = lists.get(position).getCid();
                } else {
                    lists.get(i).setSelected(false);
                }
            }
            mediaAdapter.setList(lists);
        }
    };

    // Department mode uses the selected department, otherwise the selected media
    public String getSelectedCid()
    {
        if (!departmentMode) {
            return mediaCid;
        }
        return departmentCid;
    }

    /**
     * Returns null until the start data request has succeeded.
     */
    public ConsultStartDataEntity getStartData()
    {
        return startData;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.poa_consult_select_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Without arguments, consultMode stays false, so the political official account title,
        // notice and requests are used.
        if (getArguments() != null) {
            consultMode = getArguments().getBoolean("isConsult", false);
        }
        if (consultMode) {
            title = getResources().getString(R.string.choose) + getResources().getString(R.string.department);
        } else {
            title = getResources().getString(R.string.choose) + getResources().getString(R.string.political_official_account);
        }
    }

    @Override
    protected void initView(View view)
    {
        provinceSpinner = (ConsultSelectSpinner) findView(R.id.province_select_spinner);
        provinceSpinner.init(getResources().getString(R.string.province), "");

        citySpinner = (ConsultSelectSpinner) findView(R.id.city_select_spinner);
        citySpinner.init(getResources().getString(R.string.poa_city), "");

        areaSpinner = (ConsultSelectSpinner) findView(R.id.area_select_spinner);
        areaSpinner.init(getResources().getString(R.string.poa_area), "");

        areaLayout = (LinearLayout) findView(R.id.ll_area);
        mediaLayout = (LinearLayout) findView(R.id.ll_media);
        moduleNameView = (TextView) findView(R.id.module_name);

        // The type list has two fixed rows: index 0 is the department type and starts selected,
        // index 1 is the media type. The click handler below relies on these positions.
        final RecyclerView select_type = (RecyclerView) findView(R.id.select_type);
        LinearLayoutManager typeManager = new LinearLayoutManager(currentActivity);
        select_type.setLayoutManager(typeManager);
        final ConsultDepartmentAdapter typeAdapter = new ConsultDepartmentAdapter(currentActivity);
        select_type.setAdapter(typeAdapter);

        final List<ConsultDepartmentEntity> list = new ArrayList<>();
        list.add(new ConsultDepartmentEntity("部门", true));
        list.add(new ConsultDepartmentEntity("媒体", false));
        typeAdapter.setList(list);

        typeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, View view) {
                // Position 0 switches to department mode and shows the area filters. Any other
                // position switches to media mode and shows the media list. The same list instance
                // is re-marked and passed back so the adapter redraws.
                if (position == 0) {
                    departmentMode = true;
                    list.get(0).setSelected(true);
                    list.get(1).setSelected(false);
                    typeAdapter.setList(list);

                    areaLayout.setVisibility(View.VISIBLE);
                    mediaLayout.setVisibility(View.GONE);
                } else {
                    departmentMode = false;
                    list.get(0).setSelected(false);
                    list.get(1).setSelected(true);
                    typeAdapter.setList(list);

                    areaLayout.setVisibility(View.GONE);
                    mediaLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mediaRecyclerView = (RecyclerView) findView(R.id.select_media);
        LinearLayoutManager mediaManager = new LinearLayoutManager(currentActivity);
        mediaRecyclerView.setLayoutManager(mediaManager);
        mediaAdapter = new ConsultDepartmentAdapter(currentActivity);
        mediaRecyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(mediaSelectListener);


        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        poaRecyclerView = (RecyclerView) findView(R.id.poa_select_rv);
        poaRecyclerView.setLayoutManager(layoutManager);
        departmentAdapter = new ConsultDepartmentAdapter(currentActivity);
        poaRecyclerView.setAdapter(departmentAdapter);

        loadingView = (LoadingView) findView(R.id.loading_view);
        // Tapping the failed state sends the start data request again.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener()
        {
            @Override
            public void onFailedClick()
            {
                loadStartData();
            }
        });

        noPoaNoticeView = (TextView) findView(R.id.no_poa_notice);
        // The notice is a format string filled with the department wording or the political
        // official account wording, matching consultMode.
        String notice = String.format(getString(R.string.no_poa_notice),
                consultMode ? getResources().getString(R.string.department) : getResources().getString(R.string.political_official_account));
        noPoaNoticeView.setText(notice);
    }

    @Override
    protected void afterViewInit()
    {
        // Start data is requested first. Its reply runs restoreSpinners and loadMedia, which in
        // turn feed the spinners that the listeners below react to.
        loadStartData();
        moduleNameView.setText(title);

        provinceSpinner.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, View view)
            {
                // A province pick clears the city, area and department state. It then requests
                // that province's cities at level + 1 and its departments. When the city reply
                // arrives, showAreas requests the same province's departments again.
                if (null != provinceList) {
                    resetFromLevel(1);
                    ConsultAreaEntity e = provinceList.get(position);
                    loadAreas(e.getCurrent_id(),e.getLevel() + 1);
                    loadDepartments(e.getCurrent_id(), 0, 0);
                }
            }
        });

        citySpinner.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, View view)
            {

                // A city pick keeps the province, clears the area spinner and the departments,
                // requests the city's areas and filters departments by the city id.
                if (null != cityList) {
                    resetFromLevel(2);
                    ConsultAreaEntity e = cityList.get(position);
                    loadAreas(e.getCurrent_id(), e.getLevel() + 1);
                    loadDepartments(0, e.getCurrent_id(), 0);
                }

            }
        });

        areaSpinner.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, View view)
            {
                // The area is the lowest level, so only departments are reloaded, filtered by area
                // id. resetFromLevel(3) hides no spinner here.
                if (null != areaList) {
                    resetFromLevel(3);
                    ConsultAreaEntity e = areaList.get(position);
                    loadDepartments(0, 0, e.getCurrent_id());
                }
            }
        });

        departmentAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, View view)
            {
                // Clicking the row that is already selected does nothing. Otherwise the listener
                // is notified first, the old row is unmarked through selectedPosition before that
                // index is overwritten, the new cid is stored, and the adapter is redrawn.
                if (null != departments) {
                    if (selectedPosition != position) {
                        listReady = true;
                        if (questionListener != null) {
                            questionListener.onSelectChanged(listReady);
                        }
                        departments.get(selectedPosition).setSelected(false);
                        departmentCid = departments.get(position).getCid();
                        departments.get(position).setSelected(true);

                        selectedPosition = position;

                        departmentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Shows the loading state. handleStartData stops it or switches it to empty, and onError
        // switches it to failed.
        loadingView.startLoading();
    }

    /**
     * Rebuilds the spinners from the start data level: 1 is province, 2 is city, anything else is
     * area. A level with both an id and a name shows that fixed name and requests the next level.
     * Otherwise that level's list is requested. For example, level 2 without a city calls
     * loadAreas(provinceId, 2), so the city branch of showAreas runs.
     */
    protected void restoreSpinners()
    {
        int level = startData.getLevel();
        if (level == 1) {
            if (startData.getProvince_id() != 0 && !TextUtils.isEmpty(startData.getProvince_name())) {
                provinceSpinner.setSingleText(startData.getProvince_name());
                loadAreas(startData.getProvince_id(), level + 1);
                citySpinner.setVisibility(View.GONE);
            } else {
                // With no fixed province, the top-level list is requested. Its reply also loads
                // departments with all three ids set to 0.
                loadAreas(0, 1);
            }
        } else if (level == 2) {
            provinceSpinner.setSingleText(startData.getProvince_name());
            if (startData.getCity_id() != 0 && !TextUtils.isEmpty(startData.getCity_name())) {
                citySpinner.setSingleText(startData.getCity_name());
                loadAreas(startData.getCity_id(), level + 1);
                areaSpinner.setVisibility(View.GONE);
            } else {
                loadAreas(startData.getProvince_id(), level);
            }
        } else {
            // At levels above 2, the province and city names are always shown as fixed text. Only
            // the area is optional.
            provinceSpinner.setSingleText(startData.getProvince_name());
            citySpinner.setSingleText(startData.getCity_name());
            if (startData.getArea_id() != 0 && !TextUtils.isEmpty(startData.getArea_name())) {
                areaSpinner.setSingleText(startData.getArea_name());
                // A fixed area skips the area list and goes straight to that area's departments.
                loadDepartments(0, 0, startData.getArea_id());
            } else {
                loadAreas(startData.getCity_id(), level);
            }
        }
    }

    /**
     * Callers pass 0 for each level they do not filter on. For example, a city pick calls
     * loadDepartments(0, cityId, 0), and a province reply calls loadDepartments(provinceId, 0, 0).
     */
    protected void loadDepartments(int provinceId, int cityId, int areaId)
    {
        CmsSubscriber<ConsultDepartmentListDataEntity> subscriber = new CmsSubscriber<ConsultDepartmentListDataEntity>(currentActivity)
        {
            @Override
            public void onSuccess(ConsultDepartmentListDataEntity consultListDataEntity)
            {
                showDepartments(consultListDataEntity);
            }

            public void showDepartments(ConsultDepartmentListDataEntity consultListDataEntity)
            {
                // On a null or empty reply, only the notice is shown. departments, departmentCid
                // and listReady keep their previous values.
                if (null != consultListDataEntity && consultListDataEntity.getLists() != null && consultListDataEntity.getLists().size() > 0) {
                    noPoaNoticeView.setVisibility(View.GONE);
                    departments = consultListDataEntity.getLists();
                    // Preselecting the first entry keeps the flags consistent with
                    // selectedPosition 0 and gives departmentCid a value before any click.
                    departments.get(0).setSelected(true);
                    departments.get(departments.size() - 1).setBottomVisible(false);
                    departmentCid = departments.get(0).getCid();
                    selectedPosition = 0;
                    departmentAdapter.setList(departments);
                    listReady = true;
                    if (questionListener != null) {
                        questionListener.onSelectChanged(listReady);
                    }

                } else {
                    noPoaNoticeView.setVisibility(View.VISIBLE);
                }
            }

            // A failed request leaves the list, notice and selection exactly as they were.
            @Override
            public void onFailure(String msg)
            {

            }
        };
        // Both request variants store their handle in groupRequest and deliver the reply to the
        // same subscriber.
        if (consultMode) {
            requestConsultGroups(provinceId, cityId, areaId, subscriber);
        } else {
            requestPoaGroups(provinceId, cityId, areaId, subscriber);
        }
    }

    /**
     * Runs once per successful start data reply. It preselects the first media entry so
     * getSelectedCid has a media cid before any click. An empty or missing list leaves mediaCid
     * and the adapter unchanged.
     */
    private void loadMedia() {
        CTMediaCloudRequest.getInstance().requestConsultMediaList(ConsultDepartmentListDataEntity.class, new CmsSubscriber<ConsultDepartmentListDataEntity>(currentActivity) {

            @Override
            public void onSuccess(ConsultDepartmentListDataEntity consultListDataEntity) {
                showMedia(consultListDataEntity);
            }

            public void showMedia(ConsultDepartmentListDataEntity consultListDataEntity) {
                if (consultListDataEntity.getLists() != null && consultListDataEntity.getLists().size() > 0) {
                    consultListDataEntity.getLists().get(0).setSelected(true);
                    mediaCid = consultListDataEntity.getLists().get(0).getCid();
                    mediaAdapter.setList(consultListDataEntity.getLists());
                }
            }

            @Override
            public void onFailure(String msg) {}
        });
    }

    protected void requestPoaGroups(int provinceId, int cityId, int areaId, CmsSubscriber<ConsultDepartmentListDataEntity> subscriber)
    {
        groupRequest = CTMediaCloudRequest.getInstance().requestPOAGroupList(provinceId, cityId, areaId, ConsultDepartmentListDataEntity.class, subscriber);
    }

    protected void requestConsultGroups(int provinceId, int cityId, int areaId, CmsSubscriber<ConsultDepartmentListDataEntity> subscriber)
    {
        groupRequest = CTMediaCloudRequest.getInstance().requestConsultGroupList(provinceId, cityId, areaId, ConsultDepartmentListDataEntity.class, subscriber);
    }

    /**
     * In showAreas, level 1 fills the province spinner and loads every department. Level 2 stores
     * cityList and filters by province. Any other level stores areaList and filters by city. For
     * example, loadAreas(12, 2) stores cityList, offers it in the city spinner and calls
     * loadDepartments(12, 0, 0).
     */
    protected void loadAreas(final int areaId, final int level)
    {
        // areaId and level are final so the subscriber can read them when the reply arrives. Here
        // areaId is the parent id, which is passed on as the province or city filter for the
        // departments.
        CmsSubscriber<POAConsultAreaListEntity> subscriber = new CmsSubscriber<POAConsultAreaListEntity>(currentActivity)
        {
            @Override
            public void onSuccess(POAConsultAreaListEntity consultAreaListEntity)
            {
                showAreas(consultAreaListEntity);
            }

            public void showAreas(POAConsultAreaListEntity consultAreaListEntity)
            {
                if (level == 1) {
                    provinceList = consultAreaListEntity.getLists();
                    provinceSpinner.setItems(convertAreas(provinceList));
                    loadDepartments(0, 0, 0);
                } else if (level == 2) {
                    cityList = consultAreaListEntity.getLists();
                    citySpinner.setItems(convertAreas(cityList));
                    loadDepartments(areaId, 0, 0);
                } else {
                    areaList = consultAreaListEntity.getLists();
                    areaSpinner.setItems(convertAreas(areaList));
                    loadDepartments(0, areaId, 0);
                }
            }

            // A failed area request changes nothing. The spinner keeps its earlier items, and no
            // department reload follows.
            @Override
            public void onFailure(String msg)
            {

            }
        };
        // Both variants store their handle in areaRequest.
        if (consultMode) {
            requestConsultAreas(areaId, level, subscriber);
        } else {
            requestPoaAreas(areaId, level, subscriber);
        }
    }

    protected void requestPoaAreas(int areaId, int level, CmsSubscriber<POAConsultAreaListEntity> subscriber)
    {
        areaRequest = CTMediaCloudRequest.getInstance().requestPOAAreaList(areaId, level, POAConsultAreaListEntity.class, subscriber);
    }

    protected void requestConsultAreas(int areaId, int level, CmsSubscriber<POAConsultAreaListEntity> subscriber)
    {
        areaRequest = CTMediaCloudRequest.getInstance().requestConsultAreaList(areaId, level, POAConsultAreaListEntity.class, subscriber);
    }

    /**
     * Each call sends a fresh request, including retries from the failed view. onNext casts the
     * item to ConsultStartDataEntity before handling it.
     */
    protected void loadStartData()
    {
        ConsultStartDataLoader.requestStartData(currentActivity, new Subscriber()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                loadingView.showFailed();
            }

            @Override
            public void onNext(Object ob)
            {
                handleStartData((ConsultStartDataEntity) ob);
            }

            public void handleStartData(ConsultStartDataEntity ob)
            {
                // A null item shows the empty state. Otherwise startData is stored before
                // restoreSpinners, because restoreSpinners reads it.
                if (null == ob) {
                    loadingView.showEmpty();
                } else {
                    startData = ob;
                    loadingView.stopLoading();
                    restoreSpinners();
                    loadMedia();
                }
            }
        });
    }


    /**
     * The switch has no cases, so a click only passes through the trace engine's enter and exit
     * calls.
     */
    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Copies only each area's name, in the same order, so spinner position i matches list index i
     * in the click handlers. Null or empty input returns null, not an empty list.
     */
    protected List<ConsultQuestionAreaEntity> convertAreas(List<ConsultAreaEntity> areas)
    {
        List<ConsultQuestionAreaEntity> entities = null;
        if (null != areas && areas.size() > 0) {
            entities = new ArrayList<>();
            for (ConsultAreaEntity area : areas) {
                ConsultQuestionAreaEntity entity = new ConsultQuestionAreaEntity();
                entity.setName(area.getName());
                entities.add(entity);
            }
        }
        return entities;
    }

    // Clears the department selection and hides the spinners below the given level
    protected void resetFromLevel(int level)
    {
        // The listener learns that the selection is gone before the department list is cleared.
        listReady = false;
        if (questionListener != null) {
            questionListener.onSelectChanged(listReady);
        }
        selectedPosition = 0;
        departmentAdapter.clear();
        // Level 1 resets and hides both the city and area spinners, level 2 only the area spinner,
        // and level 3 neither.
        if (level <= 1) {
            citySpinner.reset();
            citySpinner.setVisibility(View.GONE);
        }
        if (level <= 2) {
            areaSpinner.setVisibility(View.GONE);
            areaSpinner.reset();
        }

    }

    /**
     * A null listener is allowed; every notification site checks for null first.
     */
    public void setFillQuestionListener(FillQuestionListener listener)
    {
        this.questionListener = listener;
    }
}
