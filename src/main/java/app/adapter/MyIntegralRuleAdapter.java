/*
 * Shows each RuleEntity as a row with its name and count, reusing recycled row views through a
 * holder kept in the view's tag.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.RuleEntity;
import com.calnolor.cj_yun.R;

public class MyIntegralRuleAdapter extends BaseListAdapter<RuleEntity> {
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        MyIntegralRuleViewHolder myIntegralRuleViewHolder=null;
        // Only a new row is inflated and searched for its two TextViews; a recycled row gets them
        // back from its tag. Inflation uses mContext, which setList sets.
        if (convertView==null){
            myIntegralRuleViewHolder=new MyIntegralRuleViewHolder();
            convertView=View.inflate(mContext, R.layout.myintegarl_item_lv,null);
            myIntegralRuleViewHolder.nameText=(TextView)convertView.findViewById(R.id.tv_myintegarl_item_lv_name);
            myIntegralRuleViewHolder.countText=(TextView)convertView.findViewById(R.id.tv_myintegarl_item_lv_num);
            convertView.setTag(myIntegralRuleViewHolder);
        }
        else {
            myIntegralRuleViewHolder=(MyIntegralRuleViewHolder)convertView.getTag();
        }
        RuleEntity ruleEntity=mList.get(position);
        // A null entry keeps whatever text the recycled row already had.
        if (ruleEntity!=null){
            myIntegralRuleViewHolder.nameText.setText(ruleEntity.getName());
            myIntegralRuleViewHolder.countText.setText(ruleEntity.getCount());
        }
        return convertView;
    }

    private class MyIntegralRuleViewHolder{
        public TextView nameText,countText;
    }
}
