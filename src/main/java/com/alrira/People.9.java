package com.alrira;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import com.alrira.bo.ProfileInterests_BO;
import com.alrira.model.UservaluesModel;
import java.util.ArrayList;

import alrira.com.ngon.R;

public class People extends BaseActivity implements AbsListView.OnScrollListener{
    private ArrayList<String> mselectedInterestIds = new ArrayList<String>();
    private ArrayList<String> mselectedInterests = new ArrayList<String>();
    ArrayList<Integer> mSeparator = new ArrayList<Integer>();



    /**
     * Adapter for the interest list. Separator flags are worked out once here, and checked state
     * lives in the activity's two selection lists.
     */
    class ProfileInterestsAdapter extends BaseAdapter {
        private ViewHolder holder;
        private String separatorValue = "";
        /**
         * This list hides People.mSeparator, so the adapter only ever reads its own flags.
         */
        private ArrayList<Integer> mSeparator = new ArrayList<Integer>();
        private LayoutInflater mInflater = LayoutInflater.from(People.this);
        private ArrayList<ProfileInterests_BO> interestsBos;

        public ProfileInterestsAdapter(ArrayList<ProfileInterests_BO> interestsBos) {
            this.interestsBos = interestsBos;
            // 1 marks the first row of a new interest group (separator shown), 0 a following row
            if (!UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns()) {
                // A row gets 1 when its name differs, ignoring case, from the row before. Names A,
                // A, B give 1, 0, 1, so rows are expected to come grouped by name.
                for (final ProfileInterests_BO profileInterests_BO : interestsBos) {
                    if (separatorValue.equalsIgnoreCase(profileInterests_BO.getName())) {
                        separatorValue = profileInterests_BO.getName();
                        mSeparator.add(0);
                    } else {
                        separatorValue = profileInterests_BO.getName();
                        mSeparator.add(1);
                    }
                }
            }
        }

        public int getCount() {
            return interestsBos.size();
        }

        /**
         * Returns the position itself, not the interest object.
         */
        public Object getItem(final int position) {
            return position;
        }

        public long getItemId(final int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listrowwithcheckbox_foralert, null);
                holder = new ViewHolder();
                holder.separator = (TextView) convertView.findViewById(R.id.separator);
                holder.interest = (TextView) convertView.findViewById(R.id.interest);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {

                final ProfileInterests_BO profileInterests_BO = interestsBos.get(position);
                holder.interest.setText(profileInterests_BO
                        .getInterest());
                // mSeparator is only filled under this same setting, so the read below depends on
                // the setting being unchanged since construction.
                if (!UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns()) {

                    if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
                        holder.separator.setVisibility(View.GONE);
                    } else {
                        holder.separator.setText(profileInterests_BO.getName());
                        holder.separator.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.separator.setVisibility(View.GONE);
                }
                // The checked state is set on every bind because a recycled row keeps the previous
                // row's check mark.
                if (mselectedInterestIds != null) {
                    if (mselectedInterestIds.contains(profileInterests_BO
                            .getInterestId())) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }

                // Listeners are rebound on each call so that a recycled row toggles the interest
                // it now shows, not the one it showed before.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mselectedInterestIds.contains(profileInterests_BO
                                .getInterestId())) {
                            int index = mselectedInterestIds.indexOf(profileInterests_BO
                                    .getInterestId());
                            if (index >= 0) {
                                // Ids and names are parallel lists. Removing the same index from
                                // both keeps each name at its id's position.
                                mselectedInterestIds.remove(index);
                                mselectedInterests.remove(index);
                                ((CheckBox) v.findViewById(R.id.check)).setChecked(false);
                            }
                        } else {
                            mselectedInterestIds.add(profileInterests_BO
                                    .getInterestId());
                            mselectedInterests.add(profileInterests_BO
                                    .getInterest());
                            ((CheckBox) v.findViewById(R.id.check)).setChecked(true);
                        }
                    }
                });
                // Tapping anywhere on the row toggles the selection the same way the checkbox
                // does.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mselectedInterestIds.contains(profileInterests_BO
                                .getInterestId())) {
                            int index = mselectedInterestIds.indexOf(profileInterests_BO
                                    .getInterestId());
                            if (index >= 0) {
                                mselectedInterestIds.remove(index);
                                mselectedInterests.remove(index);
                                ((CheckBox) v.findViewById(R.id.check)).setChecked(false);
                            }
                        } else {
                            mselectedInterestIds.add(profileInterests_BO
                                    .getInterestId());
                            mselectedInterests.add(profileInterests_BO
                                    .getInterest());
                            ((CheckBox) v.findViewById(R.id.check)).setChecked(true);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView separator;
            TextView interest;
            CheckBox checkBox;

        }
    }

}
