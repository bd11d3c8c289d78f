/*
 * Shows the stores of one category, received through the fragment arguments, as a two-column
 * staggered grid where each cell has the store's name, logo, offer count and a heart for
 * favoriting. initView unwraps the category and setActions builds the adapter and passes the
 * category's stores to setupRecyclerView, so initView has to run first or storeCategory is still
 * null. A tap on a cell opens ShowStoreActivity with that store; a tap on the heart sends an
 * AddToFavorite request and flips the heart at once. Rows come from the category already held in
 * memory, and getServerCommunication provides no service.
 */
package com.zalnorex.promocode.fragments.main.stores;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnorex.promocode.App;
import com.zalnorex.promocode.R;
import com.zalnorex.promocode.ShowStoreActivity;
import com.zalnorex.promocode.api.AddToFavorite;
import com.zalnorex.promocode.api.data.Store;
import com.zalnorex.promocode.api.data.StoreCategory;
import com.zalnorex.promocode.api.data.responses.GeneralResponse;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;
import com.welrerel.coffeegrinder.mvc.adapters.BaseViewHolder;
import com.welrerel.coffeegrinder.mvc.fragments.BaseListSupportFragment;
import com.welrerel.coffeegrinder.utils.ViewsParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

public class StoreFragment extends BaseListSupportFragment<Store> {
    /**
     * Set in initView from the "storeCategory" argument and read by setActions for the grid's
     * rows.
     */
    StoreCategory storeCategory;
    /**
     * Filled only by fillUpDummy; setActions feeds the grid from storeCategory instead.
     */
    List<Store> stores;

    @Override
    public void initView() {
        super.initView();
        // Needs arguments holding a Parcels-wrapped StoreCategory under "storeCategory"; with no
        // arguments getArguments() returns null and this throws.
        storeCategory = Parcels.unwrap(getArguments().getParcelable("storeCategory"));
    }

    @Override
    public void setActions() {
        super.setActions();

        // Each holder looks up its views with findViewById on every bind and sets fresh click
        // listeners, so a recycled cell replaces the previous store's listeners with the current
        // one's.
        BaseRecyclerViewAdapter adaper = new BaseRecyclerViewAdapter<Store>(getActivity()) {
            @Override
            protected BaseViewHolder<Store> returnViewHolder(final View viewHolderRootView) {
                return new BaseViewHolder<Store>(viewHolderRootView) {
                    @Override
                    public void bind(final Store store) {
                        final TextView title = viewHolderRootView.findViewById(R.id.title);
                        final ImageView image = viewHolderRootView.findViewById(R.id.image);
                        final ImageView like = viewHolderRootView.findViewById(R.id.like);
                        TextView offersCount = viewHolderRootView.findViewById(R.id.offersCount);

                        // Arabic uses getName with the language code; any other language, for
                        // example "en", uses getNameEn. The language is read from
                        // PreferencesManager on every bind, so a change shows on the next bind.
                        if(PreferencesManager.getLanguage(getActivity()).equals("ar")) {
                            title.setText(store.getName(PreferencesManager.getLanguage(getActivity())));
                        } else {
                            title.setText(store.getNameEn());
                        }
                        App.showImage(store.getLogoLink(),image);

                        // A store with 12 products shows "12 " followed by the localized offers
                        // string.
                        offersCount.setText(store.getCountProducts() + " "+getResources().getString(R.string.offers));
                        // Only an isFav of exactly 1 shows a selected heart; 0 or any other value
                        // shows it unselected.
                        like.setSelected(store.getIsFav() == 1);
                        like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Request body: the id as text, the device id from
                                // PreferencesManager, the action the store reports for its current
                                // state, and a fixed type of "Store".
                                Map<String, String> data = new HashMap<>();
                                data.put("id", "" + store.getId());
                                data.put("device_token", PreferencesManager.getDeviceId(getActivity()));
                                data.put("action", store.getAddToFavAction());
                                data.put("type", "Store");
                                new AddToFavorite(data, new BaseApiService.OnApiResponse<GeneralResponse>() {
                                    @Override
                                    public void onFinish(GeneralResponse response) {
                                        // The store's own flag is reversed only when the server
                                        // answers with status 1; any other status leaves it as it
                                        // was.
                                        if (response.getStatus() == 1) {
                                            store.reverseIsFavValue();
                                        }
                                    }
                                }).execute();
                                if (store.getIsFav() == 1) {
                                    like.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.unlike_click_anim));
                                } else {
                                    like.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.unlike_click_anim));
                                }
                                // The heart shows the opposite of getIsFav as read right after
                                // execute(), without waiting for the server; for example a store
                                // at 0 turns selected here while its flag stays 0 until a status-1
                                // reply reverses it.
                                like.setSelected(store.getIsFav() == 1 ? false : true);
                            }
                        });

                        // The whole cell is clickable; the heart has its own listener, so a tap on
                        // it sends the favorite request instead of opening the store.
                        viewHolderRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The receiving activity gets the store Parcels-wrapped under the
                                // "store" extra and must unwrap it with that key.
                                Intent intent = new Intent(getActivity(), ShowStoreActivity.class);
                                intent.putExtra("store",Parcels.wrap(store));
                                startActivity(intent);
                            }
                        });
                    }
                };
            }

            @Override
            public int getItemResLayout() {
                // Each cell is inflated from list_item_store, which must contain title, image,
                // like and offersCount; a missing id makes findViewById return null and the first
                // call on that view throws.
                return R.layout.list_item_store;
            }
        };

        // Rows are the category's stores wrapped in a BaseArrayResponse, laid out in 2 vertical
        // columns whose cell heights may differ.
        setupRecyclerView(new BaseArrayResponse(
                storeCategory.getStores()), adaper,
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ViewsParameters.setPaddings(recyclerView, 5,10,5,10);
    }


    /**
     * Returns null whether or not isForLoadMore is set.
     */
    @Override
    protected BaseApiService getServerCommunication(boolean isForLoadMore) {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_general_list;
    }

    /**
     * Replaces stores with ten Store objects built from two fixed records, each added five times
     * in alternation.
     */
    void fillUpDummy() {
        stores = new ArrayList<>();
        stores.add(new Store(new ArrayList<>(), 1, 203, "info@store-one.example", 1,
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "بنده", "Panda", "92xxxxxxxx", "store-one.example"));

        stores.add(new Store(new ArrayList<>(), 1, 122, "info@store-two.example", 2,
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "لولو", "Lulu", "92xxxxxxxx", "store-one.example"));

        stores.add(new Store(new ArrayList<>(), 1, 203, "info@store-one.example", 1,
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "بنده", "Panda", "92xxxxxxxx", "store-one.example"));

        stores.add(new Store(new ArrayList<>(), 1, 122, "info@store-two.example", 2,
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "لولو", "Lulu", "92xxxxxxxx", "store-one.example"));

        stores.add(new Store(new ArrayList<>(), 1, 203, "info@store-one.example", 1,
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "بنده", "Panda", "92xxxxxxxx", "store-one.example"));

        stores.add(new Store(new ArrayList<>(), 1, 122, "info@store-two.example", 2,
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "لولو", "Lulu", "92xxxxxxxx", "store-one.example"));

        stores.add(new Store(new ArrayList<>(), 1, 203, "info@store-one.example", 1,
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "بنده", "Panda", "92xxxxxxxx", "store-one.example"));

        stores.add(new Store(new ArrayList<>(), 1, 122, "info@store-two.example", 2,
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "لولو", "Lulu", "92xxxxxxxx", "store-one.example"));

        stores.add(new Store(new ArrayList<>(), 1, 203, "info@store-one.example", 1,
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "http://203.0.113.10/public/1551783440-panda-markets-logo-59E97D5898-seeklogo.com.png",
                "بنده", "Panda", "92xxxxxxxx", "store-one.example"));

        stores.add(new Store(new ArrayList<>(), 1, 122, "info@store-two.example", 2,
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "http://203.0.113.10/public/1551788527-1463601751743222900-670x372.jpg",
                "لولو", "Lulu", "92xxxxxxxx", "store-one.example"));
    }
}
