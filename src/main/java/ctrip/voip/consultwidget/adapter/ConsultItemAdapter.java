/*
 * RecyclerView adapter that fills the rows of a consult dialog from a list of items of phone,
 * email, IM, appointment and VoIP types. The constructor sorts the given list in place by
 * descending index. Each bind sets the title and mark, a copyable subtitle for phone and email
 * items, and the note with matching option words highlighted. A type icon is shown only when the
 * list holds more than one item. Tapping a row whose item has a callback runs that callback and
 * then dismisses the owning dialog.
 */
package ctrip.voip.consultwidget.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.voip.consultwidget.R;
import ctrip.voip.consultwidget.bean.ConsultItemType;
import ctrip.voip.consultwidget.bean.EmailItem;
import ctrip.voip.consultwidget.bean.ImItem;
import ctrip.voip.consultwidget.bean.ItemBase;
import ctrip.voip.consultwidget.bean.PstnItem;
import ctrip.voip.consultwidget.callback.ReadyCallback;
import ctrip.voip.consultwidget.callback.ResultCallback;
import ctrip.voip.consultwidget.dialog.ConsultWidgetDialog;
import ctrip.voip.consultwidget.factory.CallbackStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConsultItemAdapter extends RecyclerView.Adapter<ConsultItemAdapter.ItemViewHolder>{
    private List<ItemBase> items;
    /**
     * Sorts by index, highest first: indexes 1, 3, 2 become 3, 2, 1. Equal indexes compare as 0,
     * and Collections.sort is stable, so those items keep their given order.
     */
    private static Comparator<ItemBase> ITEM_COMPARATOR = new Comparator<ItemBase>() {
        @Override
        public int compare(ItemBase o1, ItemBase o2) {
            return compareByIndex(o1, o2);
        }

        public int compareByIndex(ItemBase o1, ItemBase o2) {
            if (o1.index > o2.index) {
                return -1;
            } else if (o1.index < o2.index) {
                return 1;
            }
            return 0;
        }
    };
    private ConsultWidgetDialog dialog;
    public ConsultItemAdapter(Context context, ConsultWidgetDialog dialog, List<ItemBase> items) {
        // The caller's list is reordered in place and kept by reference, so the caller sees the
        // sorted order too.
        Collections.sort(items, ITEM_COMPARATOR);
        this.items = items;
        this.dialog = dialog;
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.d.consult_widget_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final ItemBase item = items.get(position);
        // A null entry returns before any view is changed.
        if (item == null) {
            return;
        }
        // With no tag, the title row stays hidden unless the item is a phone item with a
        // displayName. In that case the title is the location-call string resource formatted with
        // that name.
        if (TextUtils.isEmpty(item.tag)) {
            holder.titleLayout.setVisibility(View.GONE);
            if (item.type == ConsultItemType.CONSULT_ITEM_TYPE_PSTN) {
                PstnItem pstnItem = (PstnItem) item;
                if (!TextUtils.isEmpty(pstnItem.displayName)) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(String.format(holder.titleLayout.getContext().getString(R.e.consult_widget_location_call), pstnItem.displayName));
                    if (TextUtils.isEmpty(item.label)) {
                        holder.markView.setVisibility(View.GONE);
                    } else {
                        holder.markView.setVisibility(View.VISIBLE);
                        holder.markView.setText(item.label);
                    }
                }
            }
        } else {
            // A tag always shows the title row with the tag as its text, whatever the item type.
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.tag);
            if (TextUtils.isEmpty(item.label)) {
                holder.markView.setVisibility(View.GONE);
            } else {
                holder.markView.setVisibility(View.VISIBLE);
                holder.markView.setText(item.label);
            }
        }
        if (item.type == ConsultItemType.CONSULT_ITEM_TYPE_PSTN) {
            final PstnItem pstnItem = (PstnItem) item;
            holder.subTitleLayout.setVisibility(View.VISIBLE);
            String subtitle = pstnItem.subtitle;
            // An empty subtitle is built from title and hint and written back into the item, so
            // later binds and the copy button reuse it. For example, title "4000" with hint "24h"
            // becomes "4000,24h".
            if (TextUtils.isEmpty(subtitle)) {
                pstnItem.subtitle = joinWithComma(pstnItem.title, pstnItem.hint);
                holder.subTitleView.setText(pstnItem.subtitle);
            } else {
                holder.subTitleView.setText(subtitle);
            }
            // The listener reads pstnItem.subtitle at click time. If title was empty that value is
            // null, and copyToClipboard then does nothing.
            holder.phoneCopyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(v.getContext(), pstnItem.subtitle);
                }
            });
        } else if (item.type == ConsultItemType.CONSULT_ITEM_TYPE_EMAIL) {
            final EmailItem emailItem = (EmailItem) item;
            holder.subTitleLayout.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(emailItem.email);
            holder.phoneCopyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(v.getContext(), emailItem.email);
                }
            });
        } else {
            holder.subTitleLayout.setVisibility(View.GONE);
        }
        // The plain note is set first; highlightMatches then replaces it with a styled copy when
        // there is something to match.
        setTextOrHide(holder.descriptionView, item.note);
        highlightMatches(holder.descriptionView, item.note, item.options);
        // With a single item no icon is shown, because the row needs no type marker.
        if (items.size() > 1) {
            holder.iconView.setVisibility(View.VISIBLE);
            ConsultItemType type = item.type;
            // Appointment items are read as ImItem. When their text is set, the icon is decided by
            // the registered ResultCallback: onImageReady shows the bitmap, while onReady and
            // onTextReady fall back to the edit icon. If no callback is registered, this bind sets
            // no icon.
            if (type == ConsultItemType.CONSULT_ITEM_TYPE_APPOINTMENT) {
                final ImItem imItem = (ImItem) item;
                if (!TextUtils.isEmpty(imItem.text)) {
                    ResultCallback imCallback = CallbackStore.getCallback();
                    if (imCallback != null) {
                        imCallback.onResult(imItem.text, new ReadyCallback() {
                            @Override
                            public void onReady() {
                                holder.iconView.setImageResource(R.b.consult_widget_ic_edit);
                            }

                            @Override
                            public void onImageReady(Bitmap b) {
                                holder.iconView.setImageBitmap(b);
                            }

                            @Override
                            public void onTextReady(String text) {
                                holder.iconView.setImageResource(R.b.consult_widget_ic_edit);
                            }
                        });
                    }
                } else {
                    setIconForType(holder.iconView, type);
                }
            } else {
                setIconForType(holder.iconView, type);
            }
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // Only items with a callback get a row click listener. The callback runs before the dialog
        // is dismissed.
        if (item.callback != null) {
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.callback.onAction();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns null when title is empty, so a hint alone is never shown. An empty hint yields just
     * the title; otherwise the two are joined with a comma.
     */
    private String joinWithComma(String title, String hint) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        if (TextUtils.isEmpty(hint)) {
            return title;
        }
        return title + "," + hint;
    }

    /**
     * Empty data is ignored. The copied-success toast appears only when the clipboard service was
     * obtained and the clip was set.
     */
    private void copyToClipboard(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            ClipData clip = ClipData.newPlainText("Label", data);
            manager.setPrimaryClip(clip);
            Toast.makeText(context, context.getText(R.e.consult_widget_copy_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects every occurrence of each non-empty option in the note as flat start/end pairs, then
     * colours each range black. For example, content "abcab" with option "ab" gives ranges
     * 0,2,3,5, which means two spans. Options that overlap each other can add overlapping spans.
     */
    private void highlightMatches(TextView textView, String content, List<String> matches) {
        if (textView == null || TextUtils.isEmpty(content) || matches == null || matches.size() == 0) {
            return;
        }
        int size = matches.size();
        List<Integer> ranges = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String match = matches.get(i);
            if (!TextUtils.isEmpty(match)) {
                int lastIndex = 0;
                while (lastIndex != -1) {
                    lastIndex = content.indexOf(match,lastIndex);
                    if (lastIndex != -1) {
                        int endIndex = lastIndex + match.length();
                        ranges.add(lastIndex);
                        ranges.add(endIndex);
                        // The search restarts at the end of the last match, so matches of one
                        // option never overlap: "aaa" with "aa" yields only 0 to 2.
                        lastIndex = endIndex;
                    }
                }
            }
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // The list always holds an even count. The ++i inside the call reads the end value and
        // moves i past it, so each pass handles one start/end pair.
        for (int i = 0; i < ranges.size(); i++) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
            ssb.setSpan(span, ranges.get(i), ranges.get(++i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ssb);
    }

    /**
     * Maps each item type to its drawable. A null view or type, or a type not listed in the
     * switch, leaves the image unchanged.
     */
    private void setIconForType(ImageView imageView, ConsultItemType type) {
        if (imageView == null || type == null) {
            return;
        }
        switch (type) {
            case CONSULT_ITEM_TYPE_VOIP:
                imageView.setImageResource(R.b.consult_widget_ic_voip);
                break;
            case CONSULT_ITEM_TYPE_PSTN:
                imageView.setImageResource(R.b.consult_widget_ic_phone);
                break;
            case CONSULT_ITEM_TYPE_EMAIL:
                imageView.setImageResource(R.b.consult_widget_ic_email);
                break;
            case CONSULT_ITEM_TYPE_APPOINTMENT:
                imageView.setImageResource(R.b.consult_widget_ic_edit);
                break;
            case CONSULT_ITEM_TYPE_IM:
                imageView.setImageResource(R.b.consult_widget_ic_message);
                break;
        }
    }
    /**
     * Empty or null text hides the view instead of leaving an empty line.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the row's child views once when the layout is inflated, so that binds reuse them
     * without searching the view tree again.
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout subTitleLayout;
        private RelativeLayout rootLayout;
        private LinearLayout titleLayout;
        protected ItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.c.rl_consult_item);
            titleLayout = itemView.findViewById(R.c.ll_consult_item_title);
            titleView = itemView.findViewById(R.c.tv_consult_item_title);
            markView = itemView.findViewById(R.c.tv_consult_item_mark);
            subTitleLayout = itemView.findViewById(R.c.ll_consult_item_sub_title);
            subTitleView = itemView.findViewById(R.c.tv_consult_item_sub_title);
            descriptionView = itemView.findViewById(R.c.tv_consult_item_description);
            phoneCopyView = itemView.findViewById(R.c.tv_phone_number_copy);
            iconView = itemView.findViewById(R.c.im_consult_item_icon);
        }

        private TextView titleView;
        private TextView markView;
        private TextView subTitleView;
        private TextView descriptionView;
        private ImageView iconView;
        private TextView phoneCopyView;
    }
}
