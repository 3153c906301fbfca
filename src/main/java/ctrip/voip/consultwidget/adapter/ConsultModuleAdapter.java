/*
 * Shows groups of consult contact options (message, VoIP, phone, appointment, email) as a vertical
 * list, each group a titled module with its own nested list of items. The constructor first cleans
 * the caller's list in place. It drops invalid items and groups left empty, narrows phone items to
 * the device's region, rewrites "GLOBAL" numbers, and then sorts the groups. Binding then fills
 * each module's header and hands the group's surviving items to a ConsultItemAdapter. The dialog
 * is shared with every child adapter and dismissed after a module-level click.
 */
package ctrip.voip.consultwidget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.voip.consultwidget.R;
import ctrip.voip.consultwidget.bean.ConsultItemType;
import ctrip.voip.consultwidget.bean.ConsultGroup;
import ctrip.voip.consultwidget.bean.EmailItem;
import ctrip.voip.consultwidget.bean.ItemBase;
import ctrip.voip.consultwidget.bean.PstnItem;
import ctrip.voip.consultwidget.bean.VoipItem;
import ctrip.voip.consultwidget.dialog.ConsultWidgetDialog;
import ctrip.voip.consultwidget.dialog.DividerItemDecoration2;
import ctrip.voip.consultwidget.factory.DensityUtil;
import ctrip.voip.consultwidget.factory.LocationUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ConsultModuleAdapter extends RecyclerView.Adapter<ConsultModuleAdapter.ConsultModuleHolder> {
    /**
     * Used for dp-to-pixel conversion, string and color lookups, and building child layout
     * managers and adapters.
     */
    private Context context;
    /**
     * The caller's own list, which the constructor has already filtered and reordered in place, so
     * the caller sees these changes too.
     */
    private List<ConsultGroup> groups;
    /**
     * Dismissed when a single-item module is tapped, and passed on to each ConsultItemAdapter.
     */
    private ConsultWidgetDialog dialog;

    // Groups with the larger count come first.
    private static Comparator<ConsultGroup> groupOrder = new Comparator<ConsultGroup>() {
        public int compare(ConsultGroup group1, ConsultGroup group2) {
            if (group1.count > group2.count) {
                return -1;
            }

            if (group1.count < group2.count) {
                return 1;
            }

            return 0;
        }
    };

    /**
     * Items must be cleaned before sorting, because a group removed by prepareGroups must not take
     * part in the order. The sort is stable, so groups with equal counts keep their incoming
     * order.
     */
    public ConsultModuleAdapter(Context context, ConsultWidgetDialog dialog, List<ConsultGroup> groups) {
        prepareGroups(context, groups);

        Collections.sort(groups, groupOrder);
        this.context = context;
        this.groups = groups;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public ConsultModuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConsultModuleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.d.consult_widget_module, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ConsultModuleHolder holder, int position) {
        // A null entry leaves the recycled holder's views exactly as its previous binding left
        // them.
        ConsultGroup group = groups.get(position);
        if (group == null) {
            return;
        }

        // The mark text is shown only when a title is shown; an empty code hides both regardless
        // of the name.
        if (TextUtils.isEmpty(group.code)) {
            holder.titleView.setVisibility(View.GONE);
            holder.markView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(group.code);

            if (TextUtils.isEmpty(group.name)) {
                holder.markView.setVisibility(View.GONE);
            } else {
                holder.markView.setVisibility(View.VISIBLE);
                holder.markView.setText(group.name);
            }
        }

        List<ItemBase> items = group.items;
        if (items == null || items.isEmpty()) {
            return;
        }

        // Holders are recycled, so a listener set for an earlier single-item group is cleared
        // before this group decides whether it needs one.
        holder.moduleLayout.setOnClickListener(null);
        if (items.size() > 1) {
            holder.separator.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            // The header margin is 13 dp when a separator and an item list follow it, and 0 dp
            // when the header itself carries the single item's icon.
            applyBottomMargin(holder.titleLayout, 13);
        } else {
            // A single item shows its type icon in the module header and makes the whole module clickable.
            holder.separator.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            applyBottomMargin(holder.titleLayout, 0);
            ItemBase item = items.get(0);
            setTypeIcon(holder.iconView, item.type);

            // The click calls the item's own action first and then closes the dialog; isValidItem
            // has already guaranteed a callback for every type it checks.
            if (item.callback != null) {
                holder.moduleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.callback.onAction();
                        dialog.dismiss();
                    }
                });
            }
        }

        // Disabling nested scrolling and vertical scrolling makes the inner list lay out all its
        // items and leaves scrolling to the outer list.
        holder.itemList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        holder.itemList.setLayoutManager(layoutManager);
        DividerItemDecoration2 divider = new DividerItemDecoration2(LinearLayoutManager.VERTICAL,
                DensityUtil.dipToPx(context, 16.0F), 0, 0, 0, 1);
        divider.setColor(context.getResources().getColor(R.a.consult_widget_separator_line_color));
        // A recycled holder already carries its divider, and adding another on each bind would
        // stack dividers. The new decoration is therefore attached only the first time.
        if (holder.itemList.getItemDecorationCount() == 0) {
            holder.itemList.addItemDecoration(divider);
        }

        // A new child adapter is built on each bind, so the inner list always reflects this
        // group's current items.
        ConsultItemAdapter itemAdapter = new ConsultItemAdapter(context, dialog, items);
        holder.itemList.setAdapter(itemAdapter);
    }

    /**
     * A null view or type, or a type outside these five, leaves whatever image the view already
     * had.
     */
    private void setTypeIcon(ImageView imageView, ConsultItemType type) {
        if (imageView != null) {
            if (type != null) {
                switch (type) {
                    case CONSULT_ITEM_TYPE_IM:
                        imageView.setImageResource(R.b.consult_widget_ic_message);
                        break;
                    case CONSULT_ITEM_TYPE_VOIP:
                        imageView.setImageResource(R.b.consult_widget_ic_voip);
                        break;
                    case CONSULT_ITEM_TYPE_PSTN:
                        imageView.setImageResource(R.b.consult_widget_ic_phone);
                        break;
                    case CONSULT_ITEM_TYPE_APPOINTMENT:
                        imageView.setImageResource(R.b.consult_widget_ic_edit);
                        break;
                    case CONSULT_ITEM_TYPE_EMAIL:
                        imageView.setImageResource(R.b.consult_widget_ic_email);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return groups == null ? 0 : groups.size();
    }

    /**
     * The order matters here. Validation runs first, so the region filter and number rewriting can
     * rely on non-empty titles, country codes and phone codes. A group whose items are null or all
     * invalid is removed before region filtering. The region filter itself never empties a group,
     * because it only removes phone items when some other phone item matches.
     */
    private void prepareGroups(Context context, List<ConsultGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }

        Iterator<ConsultGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            ConsultGroup group = iterator.next();

            filterValidItems(context, group.items);

            if (group.items == null || group.items.isEmpty()) {
                iterator.remove();
                continue;
            }

            applyRegionFilter(context, group.items);
            normalizePhoneNumbers(group.items);
        }
    }

    private void filterValidItems(Context context, List<ItemBase> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        Iterator<ItemBase> iterator = items.iterator();
        while (iterator.hasNext()) {
            ItemBase item = iterator.next();

            if (!isValidItem(context, item)) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns false for a null item, a null type, or a missing required field. Types not listed in
     * the switch pass unchecked. The cast for each type assumes the object matches its type tag.
     */
    private boolean isValidItem(Context context, ItemBase item) {
        if (item == null) {
            return false;
        }

        ConsultItemType type = item.type;
        if (type == null) {
            return false;
        }

        switch (type) {
            case CONSULT_ITEM_TYPE_IM:
                if (item.callback == null) {
                    return false;
                }
                break;
            case CONSULT_ITEM_TYPE_VOIP:
                VoipItem voip = (VoipItem) item;
                if (voip.callback == null) {
                    return false;
                }

                // A VoIP item is never rejected for a missing note; it receives the default string
                // resource instead.
                if (TextUtils.isEmpty(voip.note)) {
                    voip.note = context.getString(R.e.consult_widget_suggest_use_in_wifi);
                }
                break;
            case CONSULT_ITEM_TYPE_PSTN:
                PstnItem pstn = (PstnItem) item;
                if (TextUtils.isEmpty(pstn.title)) {
                    return false;
                }

                if (TextUtils.isEmpty(pstn.countryCode)) {
                    return false;
                }

                // A "GLOBAL" number is later prefixed with phoneCode, so it needs one. Any other
                // country code needs a displayName, which the unsupported-region hint later
                // formats.
                if (pstn.countryCode.equalsIgnoreCase("GLOBAL") && TextUtils.isEmpty(pstn.phoneCode)) {
                    return false;
                }

                if (!pstn.countryCode.equalsIgnoreCase("GLOBAL") && TextUtils.isEmpty(pstn.displayName)) {
                    return false;
                }

                if (pstn.callback == null) {
                    return false;
                }
                break;
            case CONSULT_ITEM_TYPE_APPOINTMENT:
                if (item.callback == null) {
                    return false;
                }
                break;
            case CONSULT_ITEM_TYPE_EMAIL:
                EmailItem email = (EmailItem) item;
                if (email.callback == null) {
                    return false;
                }

                if (TextUtils.isEmpty(email.email)) {
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * This chooses one of three outcomes. If some phone item matches the device region, only
     * matching phone items stay. Otherwise, if a "GLOBAL" phone item exists, only "GLOBAL" phone
     * items stay. Otherwise every phone item keeps its place but gets a hint appended to its note.
     * Non-phone items are never removed. An empty region code skips all of this.
     */
    private void applyRegionFilter(Context context, List<ItemBase> items) {
        String regionId = LocationUtil.getRegionCode();
        if (TextUtils.isEmpty(regionId) || items == null || items.isEmpty()) {
            return;
        }

        String countryCode = LocationUtil.getCountryCode();
        if (hasMatchingPstn(items, regionId, countryCode)) {
            removeNonMatchingPstn(items, regionId, countryCode);
            return;
        }

        if (containsPstnRegion(items, "GLOBAL")) {
            keepOnlyRegion(items, "GLOBAL");
        } else {
            appendUnsupportedHint(context, items);
        }
    }

    /**
     * For items with areaFlag "1", countryCode is compared with the device country code; otherwise
     * it is compared with the region code. For example, with countryCode "58", region "58" and
     * device country "1", the item matches. With device country "2", it does not, because for 58,
     * 59 and 53 the device country must also be "1".
     */
    private boolean hasMatchingPstn(List<ItemBase> items, String regionId, String countryCode) {
        if (items == null || items.isEmpty() || TextUtils.isEmpty(regionId)) {
            return false;
        }

        for (ItemBase item : items) {
            if (item.type != ConsultItemType.CONSULT_ITEM_TYPE_PSTN) {
                continue;
            }

            PstnItem pstn = (PstnItem) item;
            String code = pstn.countryCode;

            if ("1".equalsIgnoreCase(pstn.areaFlag)) {
                if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(countryCode)) {
                    return true;
                }
            } else {
                if (TextUtils.isEmpty(code)) {
                    // An empty code on a non-area item ends the whole scan with false rather than
                    // moving on. Validated items always have a code, so after filterValidItems
                    // this branch is not reached.
                    return false;
                }

                if (code.equalsIgnoreCase("58") || code.equalsIgnoreCase("59") || code.equalsIgnoreCase("53")) {
                    if ("1".equalsIgnoreCase(countryCode) && code.equalsIgnoreCase(regionId)) {
                        return true;
                    }
                } else {
                    if (code.equalsIgnoreCase(regionId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The keep conditions mirror hasMatchingPstn exactly, so the item that made it return true
     * always survives. Phone items that match no rule are removed, and other item types are
     * skipped.
     */
    private void removeNonMatchingPstn(List<ItemBase> items, String regionId, String countryCode) {
        if (items == null || items.isEmpty() || TextUtils.isEmpty(regionId)) {
            return;
        }

        Iterator<ItemBase> iterator = items.iterator();
        while (iterator.hasNext()) {
            ItemBase item = iterator.next();
            if (item.type != ConsultItemType.CONSULT_ITEM_TYPE_PSTN) {
                continue;
            }

            PstnItem pstn = (PstnItem) item;
            String code = pstn.countryCode;

            if ("1".equalsIgnoreCase(pstn.areaFlag)) {
                if (TextUtils.isEmpty(code) || !code.equalsIgnoreCase(countryCode)) {
                    iterator.remove();
                }
            } else {
                if (TextUtils.isEmpty(code)) {
                    iterator.remove();
                    continue;
                }

                if (code.equalsIgnoreCase("58") || code.equalsIgnoreCase("59") || code.equalsIgnoreCase("53")) {
                    if (!("1".equalsIgnoreCase(countryCode) && code.equalsIgnoreCase(regionId))) {
                        iterator.remove();
                    }
                } else {
                    if (!code.equalsIgnoreCase(regionId)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * The comparison is case-insensitive, so "global" also counts as a "GLOBAL" entry.
     */
    private boolean containsPstnRegion(List<ItemBase> items, String regionId) {
        if (items == null || items.isEmpty() || TextUtils.isEmpty(regionId)) {
            return false;
        }

        for (ItemBase item : items) {
            if (item.type != ConsultItemType.CONSULT_ITEM_TYPE_PSTN) {
                continue;
            }

            PstnItem pstn = (PstnItem) item;
            String code = pstn.countryCode;
            if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(regionId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike removeNonMatchingPstn, this ignores areaFlag and keeps a phone item only when its
     * country code equals the given id.
     */
    private void keepOnlyRegion(List<ItemBase> items, String regionId) {
        if (items == null || items.isEmpty() || TextUtils.isEmpty(regionId)) {
            return;
        }

        Iterator<ItemBase> iterator = items.iterator();
        while (iterator.hasNext()) {
            ItemBase item = iterator.next();
            if (item.type != ConsultItemType.CONSULT_ITEM_TYPE_PSTN) {
                continue;
            }

            PstnItem pstn = (PstnItem) item;
            String code = pstn.countryCode;
            if (TextUtils.isEmpty(code) || !code.equalsIgnoreCase(regionId)) {
                iterator.remove();
            }
        }
    }

    /**
     * This is reached only when no "GLOBAL" phone item exists, so every phone item here passed
     * validation with a non-empty displayName for the format argument. The hint is appended after
     * any note already present.
     */
    private void appendUnsupportedHint(Context context, List<ItemBase> items) {
        if (items == null || items.isEmpty() || context == null) {
            return;
        }

        for (ItemBase item : items) {
            if (item.type == ConsultItemType.CONSULT_ITEM_TYPE_PSTN) {
                PstnItem pstn = (PstnItem) item;
                String hint = String.format(context.getString(R.e.consult_widget_maybe_not_support), pstn.displayName);
                item.note = new StringBuilder(item.note).append(hint).toString();
            }
        }
    }

    // For "GLOBAL" numbers, prefixes the phone code and fills the subtitle when it is missing.
    private void normalizePhoneNumbers(List<ItemBase> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // Only phone items are rewritten. Validation guarantees title, countryCode and, for
        // "GLOBAL", phoneCode are non-empty, so the string calls below have values to work on.
        String newNumber;
        for (ItemBase item : items) {
            if (item.type != ConsultItemType.CONSULT_ITEM_TYPE_PSTN) {
                continue;
            }

            PstnItem pstn = (PstnItem) item;
            String title = pstn.title;
            String subTitle = pstn.subtitle;
            String prefixCode = pstn.countryCode;
            String alternativeNumber = pstn.hint;

            // Example: title "0123", phoneCode "44" and hint "9" give phone code "+44" and title
            // "123". The subtitle becomes "+44-123,9", and the final title becomes "+44123".
            if (prefixCode.equalsIgnoreCase("GLOBAL")) {
                if (title.startsWith("0")) {
                    title = title.substring(1);
                }

                String phoneCode;
                if (pstn.phoneCode.startsWith("+")) {
                    phoneCode = pstn.phoneCode;
                } else {
                    phoneCode = "+" + pstn.phoneCode;
                }

                // An existing subtitle is kept as supplied; only the title is rewritten in that
                // case.
                if (TextUtils.isEmpty(subTitle)) {
                    subTitle = phoneCode + "-" + title;
                    pstn.subtitle = joinNumbers(subTitle, alternativeNumber);
                }

                newNumber = phoneCode + title;
            } else {
                // Non-"GLOBAL" titles are written back unchanged.
                newNumber = pstn.title;
            }

            pstn.title = newNumber;
        }
    }

    /**
     * Returns null only for an empty main part. In normalizePhoneNumbers the main part always
     * contains "-", so it is never empty there.
     */
    private String joinNumbers(String main, String alternative) {
        if (TextUtils.isEmpty(main)) {
            return null;
        }

        if (TextUtils.isEmpty(alternative)) {
            return main;
        }

        return main + "," + alternative;
    }

    private void applyBottomMargin(LinearLayout layout, int bottom) {
        if (layout == null) {
            return;
        }

        // The cast requires the title layout's parent to be a RelativeLayout. Left, top and right
        // margins are kept, and only the bottom is replaced with the dp value converted to pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                DensityUtil.dipToPx(context, bottom));
        layout.setLayoutParams(layoutParams);
    }

    /**
     * The child views are looked up once per inflated module, and binding reuses them each time
     * the holder is recycled.
     */
    public static class ConsultModuleHolder extends RecyclerView.ViewHolder {
        private RelativeLayout moduleLayout;

        private LinearLayout titleLayout;
        private TextView titleView;
        private TextView markView;

        /**
         * Nested list that receives a fresh ConsultItemAdapter for the group on every bind.
         */
        private RecyclerView itemList;

        /**
         * Shown between the header and the item list only for groups with more than one item.
         */
        private View separator;

        /**
         * Shown only for single-item groups, where it takes that item's type icon.
         */
        private ImageView iconView;

        public ConsultModuleHolder(View itemView) {
            super(itemView);

            moduleLayout = itemView.findViewById(R.c.rl_consult_module);

            titleLayout = itemView.findViewById(R.c.ll_consult_module_title);
            titleView = itemView.findViewById(R.c.tv_consult_module_title);
            markView = itemView.findViewById(R.c.tv_consult_module_mark);

            itemList = itemView.findViewById(R.c.rcv_item_list);

            separator = itemView.findViewById(R.c.view_module_title_separator);

            iconView = itemView.findViewById(R.c.im_consult_module_icon);
        }
    }
}
