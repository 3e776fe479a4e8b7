/*
 * A compound view that shows one Entry either as read-only labels with a status icon or as
 * editable fields, chosen by Entry.isShown. setData keeps the caller's Entry object itself, so
 * showCheckedStatus, showUnCheckedStatus and changeDisplayType change that shared object and then
 * redraw from it. Clicks on the read-only row go to an OnMenuCheckedListener. Clicks on the status
 * icon go to a plain click listener set through setOnRightIconClickListener.
 */
package com.obrofen.financeseller.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;

public class ContactView extends FrameLayout
{
    public static class Entry {
        public String contacter_id;
        public String tel;
        public String name;
        public String title;
        /**
         * Defaults to -1, which is outside 0–2, so a new entry shows no status icon at all.
         */
        public int flag=-1; // 0/1/2 不显示/选中了/删除
        public boolean isShown; // true/false 展示/编辑模式
    }
    private static final String TEST_DATA="联系人列表";
    private static final int MIN_CHAR_LEN=5;
    private LinearLayout mLinearShow;
    private LinearLayout mLinearEdit;
    private TextView mTextName,mTextTitle,mTextTel;
    private EditText mEditName,mEditTitle,mEditTel;
    private ImageView mImageDel;
    /**
     * This is the same object the caller passed to setData, not a copy.
     */
    private Entry  mEntry; //只有一个条目数据

    public interface OnMenuCheckedListener
    {
        void onMenuChecked(ContactView v,boolean check);
    }

    public ContactView(Context context)
    {
        this(context,null);
    }

    public ContactView(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public ContactView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, then added as this FrameLayout's only child.
        View v=LayoutInflater.from(context).inflate(R.layout.view_contact_menu,null);
        initView(v);
        addView(v);
    }

    private void initView(View v) {
        mLinearShow=(LinearLayout)v.findViewById(R.id.ll_contact_menu_show);
        mLinearEdit=(LinearLayout)v.findViewById(R.id.ll_contact_menu_edit);
        mTextName=(TextView)v.findViewById(R.id.tv_contact_menu_show_name);
        mTextTitle=(TextView)v.findViewById(R.id.tv_contact_menu_show_title);
        mTextTel=(TextView)v.findViewById(R.id.tv_contact_menu_show_tel);

        // Measured with the name label's paint, so the value is in pixels at that label's text
        // size.
        int minValue=(int) mTextName.getPaint().measureText(TEST_DATA);//按示例文字的宽度统一各标签的最小宽度
        mTextName.setMinWidth(minValue);
        mTextTel.setMinWidth(minValue);
        mTextTitle.setMinWidth(minValue);
        mEditName=(EditText)v.findViewById(R.id.et_contact_menu_edit_name);
        mEditTitle=(EditText)v.findViewById(R.id.et_contact_menu_edit_title);
        mEditTel=(EditText)v.findViewById(R.id.et_contact_menu_edit_tel);
        mImageDel=(ImageView)v.findViewById(R.id.tv_contact_menu_show_remove);
        mLinearShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("mEntry: click");
                // Reports only when a listener is set and the entry's flag is 0 or 1, and always
                // passes false. With flag 2 or -1 the tap does nothing.
                if(mCheckedListener!=null)
                {
                    System.out.println("flag:" + (mEntry != null ? String.valueOf(mEntry.flag) : "null"));
                    if(mEntry!=null &&(mEntry.flag==1 || mEntry.flag==0))
                    {
                        mCheckedListener.onMenuChecked(ContactView.this, false);
                    }
                }
            }
        });
    }

    /**
     * 切换显示/编辑模式
     * @param type 0 显示，其他 编辑
     */
    public void changeDisplayType(int type)
    {
        // setData must first have been given a non-null entry, because mEntry is written to before
        // the redraw.
        if(type==0) //显示
        {
            mEntry.isShown=true;
            insertShownData();
        }
        else //编辑
        {
            mEntry.isShown=false;
            insertEditData();
        }
    }
    /**
     * 设置未选中状态
     */
    public void showUnCheckedStatus()
    {
        // Changes the flag on the shared entry, then setData redraws in whichever mode isShown
        // selects.
        mEntry.flag=0;
        setData(mEntry);
        invalidate();
    }

    /**
     * 设置选中状态
     */
    public void showCheckedStatus()
    {
        mEntry.flag=1;
        setData(mEntry);
        invalidate();
    }

    /**
     * 设置默认取Entry的数据
     * @param entry
     */
    public void setData(Entry entry)
    {
        // Null clears the fields only if an entry was held before, so repeated null calls do
        // nothing.
        if(entry==null)
        {
            if(mEntry!=null)
            {
                mEntry=null;
                clearData();
            }
        }
        else
        {
            convertEntry(entry);
            if(mEntry.isShown)
            {
                insertShownData();
            }
            else
            {
                insertEditData();
            }
        }
    }

    /**
     * name, title and tel must be non-null here because each is trimmed; read-only mode shows them
     * untrimmed.
     */
    private void insertEditData() {
        mLinearEdit.setVisibility(VISIBLE);
        mLinearShow.setVisibility(GONE);
        mEditName.setText(mEntry.name.trim());
        mEditTitle.setText(mEntry.title.trim());
        mEditTel.setText(mEntry.tel.trim());
    }

    private void insertShownData(){
        mLinearEdit.setVisibility(GONE);
        mLinearShow.setVisibility(VISIBLE);
        mTextName.setText( mEntry.name);
        mTextTitle.setText( mEntry.title);
        mTextTel.setText(mEntry.tel);
        // For example, flag 1 shows the selected image and 2 the remove image, 0 hides the icon
        // but keeps its space, and any other value removes it from the layout.
        switch (mEntry.flag)
        {
            case 0:
                mImageDel.setVisibility(INVISIBLE);
                break;
            case 1:
                mImageDel.setImageResource(R.drawable.icon_contact_selected);
                mImageDel.setVisibility(VISIBLE);
                break;
            case 2:
                mImageDel.setImageResource(R.drawable.icon_contact_remove);
                mImageDel.setVisibility(VISIBLE);
                break;
            default:
                mImageDel.setVisibility(GONE);
                break;
        }
    }

    /**
     * The same icon view shows both the selected and the remove image, so this listener serves
     * both states whenever the icon is visible.
     */
    public void setOnRightIconClickListener(OnClickListener l)
    {
        mImageDel.setOnClickListener(l);
    }

    private void convertEntry(Entry entry) {
        mEntry=entry;
    }

    private void clearData() {
        mTextName.setText("");
        mTextTitle.setText("");
        mTextTel.setText("");
        mEditName.setText("");
        mEditTitle.setText("");
        mEditTel.setText("");
    }

    /**
     * Returns the held entry, which is null after setData(null) or before any setData call.
     */
    public Entry getData() {
        return mEntry;
    }
    public OnMenuCheckedListener mCheckedListener;
    public void setOnMenuCheckedListener(OnMenuCheckedListener listener)
    {
        mCheckedListener=listener;
    }
}
