/*
 * Lets the user browse local files under one disk path in two states: a category view where a file
 * type is picked, and a grid that lists files of that type or of a folder opened from it.
 * setDiskPath starts a search through OlympicLocalPlayOperator and returns to the category view.
 * onClickEnterFileTypeList switches to the grid and loads that type's files. Grid clicks open
 * executable files, open folders, or start the picture viewer with the shown list. The host must
 * forward keys to dealonKeyDown so Back climbs folders and finally returns to the category view;
 * row counts and titles go out through the optional IShowItemRow and IChangeTitle callbacks.
 */
package com.meldenor.orther;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;

import com.meldenor.orther.adpt.OlympicLocalPlayAdapter;
import com.meldenor.orther.other.BrlfLocalImageLoader;
import com.meldenor.orther.other.OlympicLocalPlayOperator;
import com.meldenor.orther.util.AbStrUtil;
import com.meldenor.orther.util.AbToastUtil;
import com.meldenor.orther.util.StorageDisk.LocalPlayFile;
import com.meldenor.orther.util.StorageDisk.OnLocalPlayDataChangeListener;
import com.meldenor.orther.view.BrlfSmoothGridView;
import com.meldenor.orther.view.OlympicLocalPlayView;
import com.meldenor.orther.view.OlympicLocalPlayView.ITypeClickChange;
import com.brivetor.oange.R;

import java.util.List;

public class OlympicLocalPlayFragment extends AbFragment implements OnLocalPlayDataChangeListener,ITypeClickChange {
	
	
	/**
	 * Disk being browsed; read from the arguments in onCreate, replaced by setDiskPath, and passed
	 * as the upper boundary when Back works out the parent folder.
	 */
	private String diskPath="";
	
	private   static final int VIEW_STATE_DIRECTORY=1;
	private   static final int VIEW_STATE_LIST=2;
	
	private BrlfSmoothGridView mLocalPlayListView;//列表view
	
	/**
	 * -1 means no type has been picked yet, and notifyDataChange then loads nothing.
	 */
	private int curFileTyep=-1;   //点击的文件类型
	
	/**
	 * Decides whether Back and setGetFocus act on the grid; starts in the category view.
	 */
	private int curViewState=VIEW_STATE_DIRECTORY;
	
	
	private IShowItemRow iShowItemRow;
	
	private OlympicLocalPlayView viewDirectory=null;//种类view
	
	private OlympicLocalPlayAdapter mListAdapter=null;//列表view的适配器
	
	/**
	 * The list the grid shows; a picture click passes it whole to the viewer so the viewer can
	 * page through it.
	 */
	private List<LocalPlayFile> datas=null;//列表view的数据
	
	/**
	 * Only set by create and returned by getRootPath; browsing uses diskPath instead.
	 */
	private String rootPath="";
	
	private IChangeTitle iChangeTitle=null;//改变标头接口
	
	/**
	 * The path goes into the arguments, which onCreate reads into diskPath, and also into
	 * rootPath.
	 */
	public static OlympicLocalPlayFragment create(String path){
		OlympicLocalPlayFragment fragment=new OlympicLocalPlayFragment();
		Bundle bundle=new Bundle();
		bundle.putString("path", path);
		fragment.setRootPath(path);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.diskPath=this.getArguments().getString("path", "");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.olympic_localplay_fragment_dxlapp_new, container,false);
		initView(view);
		return view;
	}
	
	/**
	 * Focus moves into the grid only in the list state and only when it has at least one item, so
	 * focus never lands on an empty grid.
	 */
	public void setGetFocus(){
		if(curViewState==VIEW_STATE_LIST&&mLocalPlayListView!=null){
			if(mListAdapter!=null&&mListAdapter.getCount()>0){
				mLocalPlayListView.requestFocus();
			}
		}
	}
	
	
	private void initView(View view){
		viewDirectory=view.findViewById(R.id.ll_olympic_localplay_fragment_directory_dxlapp);	
		viewDirectory.setITypeClickChange(this);
		
		mLocalPlayListView=view.findViewById(R.id.ll_olympic_localplay_fragment_list_dxlapp);
		mLocalPlayListView.setMySelector(getActivity(), R.drawable.focus_dxllocalplay);
		mLocalPlayListView.setMyScaleValues(1.15f, 1.1f);
		appGridShow();
		
		// Starts the search for the current disk and shows the category view first.
		setDiskPath(diskPath);
	}
	
	private void appGridShow(){
		// One adapter is created here and reused; later loads only swap its data with setData.
		mListAdapter=new OlympicLocalPlayAdapter(mContext);
		mLocalPlayListView.setAdapter(mListAdapter);
		mLocalPlayListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		mLocalPlayListView.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setShowRowInfo(position,mListAdapter.getCount());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});	
		
		mLocalPlayListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LocalPlayFile curFile=(LocalPlayFile)mListAdapter.getItem(position);
				// Clears the image loader's current cache bean before the grid content or screen
				// changes.
				BrlfLocalImageLoader.getInstance().clearCurCacheBean(); //清除引用
				if(curFile.isExeFile()){
					OlympicLocalPlayOperator.create().openSystemExeclFile(mContext,curFile);
				}else if(curFile.isFolder()){//文件夹
					List<LocalPlayFile> dirFiles=OlympicLocalPlayOperator.create().getCurDirectoryFiles(curFile.getPath());								
					// A folder that is empty, or that yields a null list, shows a toast and keeps
					// the current list, folder path and father index.
					if(dirFiles==null||dirFiles.size()==0){
						AbToastUtil.showToast(mContext, "文件夹为空");
						return;
					}
					mListAdapter.setData(dirFiles);
					mLocalPlayListView.setSelection(0);
					datas=dirFiles;								
					//保存当前位置
					mListAdapter.setCurFolderPath(curFile.getPath());
					// Stores the clicked position so Back can select this folder again in its
					// parent.
					mListAdapter.setFatherIndex(position);
					setShowRowInfo(0,mListAdapter.getCount());
				}else if(curFile.getType()==2){//图片
					
					// Passes the list currently shown and the clicked path; the viewer finds its
					// start index by matching that path.
					OlympicLocalPlayOperator.create().startPlayPicture(datas,mContext,curFile.getPath());
				}	
			}
		});	
	}
	
	
	
	/**
	 * The arguments are passed to addRowsCount in the interface's (total, index) order.
	 */
	private void setShowRowInfo(int position,int rows){
		if(iShowItemRow!=null){
			iShowItemRow.addRowsCount(rows,position);
		}
	}
	private void hideRows(){
		if(iShowItemRow!=null){
			iShowItemRow.delRowsCount();
		}
	}
	
	/**
	 * Returns true only for Back in the list state, where the key is consumed. DPAD_DOWN moves
	 * focus into a non-empty grid but still returns false, so the host handles it too.
	 */
	public boolean dealonKeyDown(KeyEvent event,int keyCode){
		if(keyCode ==KeyEvent.KEYCODE_BACK&&curViewState==VIEW_STATE_LIST){
			//需要回溯至前一个文件夹
			BrlfLocalImageLoader.getInstance().clearCurCacheBean(); //清除引用
			// An empty parent path means the list is already at the top level of the chosen type.
			String preUrl=mListAdapter.getFatherFolderPath(diskPath, mListAdapter.getCurFolderPath());
			if(AbStrUtil.isEmpty(preUrl)){//回溯至开始
				// At the top, returns to the category view, hides the row counter and restores the
				// first-level title.
				setCurViewShow(VIEW_STATE_DIRECTORY);
				hideRows();
				//改变标头状态
				resetFirstTitle();
				
			}else{
				mListAdapter.setData(OlympicLocalPlayOperator.create().getCurDirectoryFiles(preUrl));
				datas=OlympicLocalPlayOperator.create().getCurDirectoryFiles(preUrl);
				mListAdapter.setCurFolderPath(preUrl);
				// The stored index is checked against the reloaded count before it is selected;
				// otherwise the selection is left as it is.
				if(mListAdapter.getFatherIndex()>=0&&mListAdapter.getFatherIndex()<mListAdapter.getCount()){
					mLocalPlayListView.setSelection(mListAdapter.getFatherIndex());  //聚焦上一级
				}
				setShowRowInfo(mLocalPlayListView.getSelectedItemPosition(),mListAdapter.getCount());
			}
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN&&mLocalPlayListView!=null){
			 if(mListAdapter.getCount()>0){
				 mLocalPlayListView.requestFocus();
			 }	
		 }

		return false;
	}
	
	/**
	 * Toggles which of the two views is visible; the category state also hides the row counter.
	 * Any other id only stores curViewState.
	 */
	private void setCurViewShow(int viewId){
		this.curViewState=viewId;
		switch(viewId){
		case VIEW_STATE_DIRECTORY:
			viewDirectory.setVisibility(View.VISIBLE);
			mLocalPlayListView.setVisibility(View.GONE);
			curViewState=VIEW_STATE_DIRECTORY;
			hideRows();
			break;
		case VIEW_STATE_LIST:
			viewDirectory.setVisibility(View.GONE);
			mLocalPlayListView.setVisibility(View.VISIBLE);
			curViewState=VIEW_STATE_LIST;
			break;
		}
	}
	
	
	public  void setDiskPath(String path){
		// When the fragment is not attached, the call is logged and ignored, and diskPath keeps
		// its old value.
		if(!this.isAdded()){
			System.out.println("----noaddfragment:"+path);
			return;
		}		
		this.diskPath=path;
		OlympicLocalPlayOperator.create().searchDiskFiles(this.diskPath, this);
		//切换到种类view
		setCurViewShow(VIEW_STATE_DIRECTORY);
	}

	/**
	 * Search completion is not acted on; the list is only loaded when the user picks a type.
	 */
	@Override
	public void onSearchAllFileEndListener(int fileSize) {
		
	}
	
	@Override
	public void onClickEnterFileTypeList(int fileType) {
		BrlfLocalImageLoader.getInstance().clearCache();
		// The grid is made visible before the data loads so focus and the selected position can be
		// read right after.
		setCurViewShow(VIEW_STATE_LIST);
		this.curFileTyep=fileType;
		notifyDataChange();
		mLocalPlayListView.requestFocus();
		if(mListAdapter!=null&&mListAdapter.getCount()>0){
			setShowRowInfo(mLocalPlayListView.getSelectedItemPosition(),mListAdapter.getCount());
		}else{
			// An empty grid reports position -1 together with its count.
			setShowRowInfo(-1,mListAdapter.getCount());
		}
		setSecond(fileType);
	}

	/**
	 * False only in the list state when no files are loaded; the category view always counts as
	 * having files.
	 */
	public boolean haveFileInCurview(){
		if(this.curViewState==VIEW_STATE_LIST&&(datas==null||datas.size()==0)){
			return false;
		}
		return true;
	}
	
	/**
	 * The adapter always receives the result, even if it is empty or null, so the previous results
	 * are cleared; selection resets to the first item only when files exist.
	 */
	private void notifyDataChange(){
		if(this.curFileTyep==-1) return;
		datas=OlympicLocalPlayOperator.create().getCurDiskFileArray(diskPath, this.curFileTyep);
		if(datas!=null&&datas.size()>0){
			mListAdapter.setData(datas);
			mLocalPlayListView.setSelection(0);
		}else{
			mListAdapter.setData(datas);
		}
	}
	
	
	public String getDiskPath(){
		return this.diskPath;
	}
	
	

	public void setiShowItemRow(IShowItemRow iShowItemRow) {
		this.iShowItemRow = iShowItemRow;
	}


	interface IShowItemRow{  //显示行数接口
		public void addRowsCount(int total,int index);  //显示有多少条及当前位置
		public void delRowsCount();  //不显示
	}


	public String getRootPath() {
		return rootPath;
	}


	public void setRootPath(String rootPath) {
		System.out.println("==根rootPath"+rootPath);
		this.rootPath = rootPath;
	}


	public void setiChangeTitle(IChangeTitle iChangeTitle) {
		this.iChangeTitle = iChangeTitle;
	}
	
	//设置二级标头
	private void setSecond(int fileType){
		if(iChangeTitle!=null){
			iChangeTitle.setSecondTitle(fileType);
		}
	}
	//还原一级标头
	private void resetFirstTitle(){
		if(iChangeTitle!=null){
			iChangeTitle.setFirstTitle();
		}
	}

	interface IChangeTitle{  //改变标头的接口
		public void setSecondTitle(int fileType);  //设置二级标头
		public void setFirstTitle();  //还原一级标头
	}
	
	

}
