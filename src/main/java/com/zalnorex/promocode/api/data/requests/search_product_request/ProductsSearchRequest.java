/*
 * Search request made of ordered groups of FilterRequest entries, serialized with Parceler.
 * setSingleFilter and setFinalFilters fill the groups. getFinalFilters returns copies holding only
 * selected or default entries, and drops groups left with none.
 */
package com.zalnorex.promocode.api.data.requests.search_product_request;

import com.zalnorex.promocode.api.data.Filter;
import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class ProductsSearchRequest {



    public void setFinalFilters(ArrayList<FilterNestedRequest> finalFilters) {
        this.finalFilters = finalFilters;
    }

    /**
     * Wraps the first entry of the first group. It returns null when either list is empty, and it
     * looks at the raw list, so unselected entries count.
     */
    public Filter getFirstFilter(){
        if(finalFilters.size()>0&&finalFilters.get(0).getNested_filters().size()>0)
            return new Filter(finalFilters.get(0).getNested_filters().get(0));
        else
            return null;
    }

    /**
     * For example, groups [[A selected, B neither], [C neither]] give [[A]]. The returned groups
     * are new objects, while their FilterRequest entries are shared.
     */
    public ArrayList<FilterNestedRequest> getFinalFilters() {

        ArrayList<FilterNestedRequest> finalFilterList = new ArrayList<>();

        for (int i = 0; i < finalFilters.size(); i++) {
            if(finalFilters.get(i).getSelectedFilters().size()!=0)
                finalFilterList.add(finalFilters.get(i).getMe());
        }
        return finalFilterList;
    }


    ArrayList<FilterNestedRequest> finalFilters = new ArrayList<>();


    /**
     * It only adds to an existing position, never grows the list. For example, with size 2,
     * position 2 returns false. A null slot is replaced with an empty group first.
     */
    public boolean setSingleFilter(int position, FilterRequest filterRequest){
        boolean result = false;
        if(finalFilters.size()>position){
            if(finalFilters.get(position)==null)
                finalFilters.set(position,new FilterNestedRequest());

            result = finalFilters.get(position).addNestedFilter(filterRequest);

        }



        return result;
    }

    /**
     * Appends an empty group, but adds the request to the group at index 0. That is the new group
     * only when the list was empty before.
     */
    public boolean setSingleFilter(FilterRequest filterRequest){
        finalFilters.add(new FilterNestedRequest());
        return this.finalFilters.get(0).addNestedFilter(filterRequest);
    }

}
