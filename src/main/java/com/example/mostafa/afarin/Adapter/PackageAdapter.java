/*
 * Lists packages with name, cover, description and a price area that depends on each package's
 * ownership code. Code 0 puts the discounted price on the buy button and reports taps to
 * buyPackage. Code 3 shows a free label instead. Any other code offers the extend button, which
 * reports to extendPackage. Both callbacks fire only while Global.isLogin reports a logged-in
 * user, and both carry the row index.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Networking.GsonModel.PackageModel.Package;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.GlobalViewUtils.PackageCallBackListener;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder> {

    Context context;
    List<Package> packageList;
    private PackageCallBackListener packageCallBackListener;

    public PackageAdapter(Context context, List<Package> packageList, PackageCallBackListener packageCallBackListener) {
        this.context = context;
        this.packageList = packageList;
        this.packageCallBackListener = packageCallBackListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.package_row_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Package package_item;
        package_item = packageList.get(position);

        holder.package_name.setText(package_item.getName());

        // Glide loads the cover path asynchronously into the row image.
        Glide.with(context).load(package_item.getCoverPath()).into(holder.package_image);

        holder.package_description.setText(package_item.getDescription());

        if(package_item.getOwnedByUser() == 0){
            int price = packageList.get(position).getPrice();
            int discount = packageList.get(position).getDiscount();
            // Integer discount: price 50000 at 20 percent becomes 50000 - 50000*20/100 = 40000,
            // and the division truncates any fraction.
            price -= price*discount/100;

            holder.package_buy.setText(Integer.toString(price) + " تومان");
            // The login check happens at tap time, so a user who logs in after the list is shown
            // can buy without a rebind.
            holder.package_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Global.isLogin(context)) {
                        packageCallBackListener.buyPackage(position);
                    }
                }
            });
            // An unowned package cannot be extended, so the extend button is removed from the
            // layout.
            holder.package_extend.setVisibility(View.GONE);
            if(package_item.getDiscount() != 0){
                holder.package_discount.setText(package_item.getDiscount() + "٪ تخفیف");
            }
            else{
                holder.package_discount.setVisibility(View.GONE);
            }
        }
        else if(package_item.getOwnedByUser() == 3){
            // Code 3 gets a fixed label instead of a price, with neither extend nor discount.
            holder.package_buy.setText("رایگان");
            holder.package_extend.setVisibility(View.GONE);
            holder.package_discount.setVisibility(View.GONE);
        }
        else{
            // Any other ownership code gets only the extend action, and the buy button is removed
            // from the layout.
            holder.package_extend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Global.isLogin(context)) {
                        packageCallBackListener.extendPackage(position);
                    }
                }
            });

            holder.package_buy.setVisibility(View.GONE);
            if(package_item.getDiscount() != 0){
                // The label is made visible again because a recycled row may have hidden it.
                holder.package_discount.setVisibility(View.VISIBLE);
                holder.package_discount.setText(package_item.getDiscount() + "٪ تخفیف");
            }
            else {
                holder.package_discount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView package_name;
        public ImageView package_image;
        public TextView package_description;
        public Button package_buy;
        public Button package_extend;
        public TextView package_discount;

        public MyViewHolder(View itemView) {
            super(itemView);

            package_name = (TextView)itemView.findViewById(R.id.package_name);
            package_description = (TextView)itemView.findViewById(R.id.package_description);
            package_image = (ImageView)itemView.findViewById(R.id.package_image);
            package_buy = (Button)itemView.findViewById(R.id.package_buy);
            package_extend = (Button)itemView.findViewById(R.id.extend_now);
            package_discount = (TextView)itemView.findViewById(R.id.package_discount);
        }
    }
}
