/*
 * Shows a list of sections in a RecyclerView, where type 1 rows are titles with a checked flag and
 * type 2 rows are grids of numbered channels. Tapping a title toggles it: checking one unchecks
 * other checked titles, clears their channel selections and removes the grid row after each, then
 * inserts the tapped title's own grid row right below it. A grid row shares its title's Channel
 * list, so grid taps change the same objects that getSelectedChannelNumbers, refreshSelectedIds
 * and getSelectedName later read from the type 1 rows. A shared selectedCount, capped by
 * maxSelectable, is reported to the SelectionListener after each change.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudOfflineRebindAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list backing the adapter; title holders insert into and remove from it directly, so
     * positions shift as grids open and close.
     */
    private List<Section> sections;
    private List<Integer> selectedIds;
    /**
     * Number of channels selected since the last title toggle; applyChecked resets it to zero and
     * each grid tap moves it by one.
     */
    private int selectedCount;
    /**
     * Upper bound for selectedCount; when the two are equal a tap on an unselected channel is
     * ignored, so a value of 0 blocks every selection.
     */
    private int maxSelectable;
    private SelectionListener listener;

    public CloudOfflineRebindAdapterV2(Context context, List<Section> sections_, int maxSelectable_) {
        selectedCount = 0;
        maxSelectable = 0;
        selectedIds = new ArrayList<>();
        this.context = context;
        sections = sections_;
        maxSelectable = maxSelectable_;
    }

    /**
     * Builds a fresh ChannelAdapter and an eight-column GridLayoutManager on every bind, so the
     * grid always shows the list held by the section passed in.
     */
    private void bindChannels(ChannelHolder h_channel, Section section) {
        ChannelAdapter adp = new ChannelAdapter(section.channels);
        GridLayoutManager glmanager = new GridLayoutManager(context, 8);
        glmanager.setAutoMeasureEnabled(true);
        h_channel.channelRv.setLayoutManager(glmanager);
        h_channel.channelRv.setAdapter(adp);
    }

    private void bindTitle(TitleHolder h_title, Section section, final int position) {
        // The status icon follows section.checked, with one image for checked and another
        // otherwise.
        h_title.title.setText(section.title + "(离线)");
        if (section.checked) {
            h_title.status.setImageResource(R.mipmap.g0);
            return;
        }
        h_title.status.setImageResource(R.mipmap.V);
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The section's type doubles as the view type, which onCreateViewHolder maps to a holder.
        return sections.get(position).getType();
    }

    /**
     * Only checked type 1 titles are read; grid rows are skipped because they hold the same
     * Channel objects as their title, and reading both would list each number twice.
     */
    public List<Integer> getSelectedChannelNumbers() {
        List<Integer> numbers = new ArrayList<>();
        for (Section s : sections) {
            if (s.isChecked() && s.getType() == 1) {
                for (Channel c : s.getChannels()) {
                    if (c.isSelected()) {
                        numbers.add(c.getNumber());
                    }
                }
            }
        }
        return numbers;
    }

    /**
     * Rebuilds the reused selectedIds list in place and returns it, so earlier returned references
     * see the new contents. Unlike getSelectedChannelNumbers it requires only type 1, not a
     * checked title, and every section must have a non-null channel list.
     */
    public List<Integer> refreshSelectedIds() {
        selectedIds.clear();
        for (int i = 0; i < sections.size(); i++) {
            for (int j = 0; j < sections.get(i).getChannels().size(); j++) {
                if (sections.get(i).getChannels().get(j).isSelected() && sections.get(i).getType() == 1) {
                    selectedIds.add(sections.get(i).getChannels().get(j).getId());
                }
            }
        }
        return selectedIds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        if (viewholder instanceof TitleHolder) {
            bindTitle((TitleHolder) viewholder, sections.get(position), position);
        } else if (viewholder instanceof ChannelHolder) {
            bindChannels((ChannelHolder) viewholder, sections.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int type) {
        // Type 1 gives a title row, type 2 a channel grid row, and any other type returns null.
        switch (type) {
            case 1:
                return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.V0, viewgroup, false));
            case 2:
                return new ChannelHolder(LayoutInflater.from(context).inflate(R.layout.U0, viewgroup, false));
            default:
                return null;
        }
    }

    /**
     * Returns the name of the last checked type 1 section in list order, or an empty string when
     * none is checked.
     */
    public String getSelectedName() {
        String channelName = "";
        for (Section s : sections) {
            if (s.isChecked() && s.getType() == 1) {
                channelName = s.getName();
            }
        }
        return channelName;
    }

    public void setSelectionListener(SelectionListener listener_) {
        this.listener = listener_;
    }

    public interface SelectionListener {
        void onSelectionChanged(int selectedCount);
    }

    /**
     * One adapter row: type 1 is a title carrying text, name and checked flag, and type 2 is a
     * grid row showing channels.
     */
    public static class Section {
        private String title;
        private String name;
        private boolean checked;
        private List<Channel> channels;
        private int type;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return this.checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        public void setChannels(List<Channel> channels) {
            this.channels = channels;
        }

        public List<Channel> getChannels() {
            return this.channels;
        }
    }

    /**
     * A selectable channel; number is zero-based and shown as number plus one, while id is what
     * refreshSelectedIds reports.
     */
    public static class Channel {
        private int number;
        private int id;
        private boolean selected;

        public int getNumber() {
            return this.number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Inner grid adapter that reaches the outer selectedCount, maxSelectable and listener, so
     * every grid shares one count.
     */
    private class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Channel> channels;

        public ChannelAdapter(List<Channel> c) {
            channels = c;
        }

        @Override
        public int getItemCount() {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            ChannelItemHolder holder = (ChannelItemHolder) viewholder;
            final Channel channel = channels.get(position);
            // Number 0 is shown as 1.
            holder.channelTv.setText((channel.number + 1) + "");
            // Color and background are set on both branches because recycled holders keep the
            // previous channel's look.
            if (channel.selected) {
                holder.channelTv.setTextColor(context.getResources().getColor(R.color.r));
                holder.channelTv.setBackgroundResource(R.drawable.h);
            } else {
                holder.channelTv.setTextColor(context.getResources().getColor(R.color.M));
                holder.channelTv.setBackgroundResource(R.drawable.i);
            }
            // A new listener is set on each bind, capturing the Channel at this position.
            holder.channelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channel.isSelected()) {
                        channel.setSelected(false);
                        selectedCount--;
                    } else {
                        // Example with maxSelectable 2: after two selections, a tap on a third
                        // channel returns here with no redraw or callback, while tapping a
                        // selected one drops the count to 1 and frees a slot.
                        if (selectedCount == maxSelectable) {
                            return;
                        }
                        channel.setSelected(true);
                        selectedCount++;
                    }
                    // Redraws the whole grid so the tapped cell's colors update, then reports the
                    // new count.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectionChanged(selectedCount);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ChannelItemHolder(LayoutInflater.from(context).inflate(R.layout.S0, viewGroup, false));
        }
    }

    public final class ChannelItemHolder extends RecyclerView.ViewHolder {
        @BindView(4275)
        TextView channelTv;

        public ChannelItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public final class ChannelHolder extends RecyclerView.ViewHolder {
        @BindView(4277)
        RecyclerView channelRv;

        public ChannelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Title row holder; its methods edit the outer sections list and send the adapter's change
     * notifications themselves.
     */
    public final class TitleHolder extends RecyclerView.ViewHolder {
        /**
         * A single type 2 row owned by this title, reused each time the title expands; it sits
         * right after the title, where collapsing removes it.
         */
        private Section section;
        @BindView(4282)
        ImageView status;
        @BindView(4588)
        TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Created once per holder and reused, so sections.indexOf(section) finds this holder's
            // grid row after insertion.
            section = new Section();
            section.setChecked(false);
            section.setType(2);
        }

        /**
         * Applies the new checked state to the title at this holder's adapter position; the
         * selection count restarts at zero on both paths.
         */
        public void applyChecked(boolean checked) {
            int m = 0;
            selectedCount = 0;
            // The grid row shares the title's Channel list rather than copying it, so grid taps
            // mark the title's own channels.
            section.setChannels(sections.get(getAdapterPosition()).getChannels());
            sections.get(getAdapterPosition()).setChecked(checked);
            if (sections.get(getAdapterPosition()).checked) {
                // Collapse any other checked title and drop the channel row that follows it
                Iterator<Section> iterator = sections.iterator();
                while (iterator.hasNext()) {
                    Section iSection = iterator.next();
                    // m tracks the list index of iSection; skipped rows, including the tapped
                    // title itself, only advance it.
                    if (iSection.getType() != 1 || !iSection.checked || m == getAdapterPosition()) {
                        m++;
                    } else {
                        iSection.checked = false;
                        for (Channel c : iSection.getChannels()) {
                            c.setSelected(false);
                        }
                        // Steps over the grid row expected right after the other checked title so
                        // remove drops it; with that title at 1 and its grid at 2, this notifies a
                        // change at 1 and a removal at 2.
                        iterator.next();
                        notifyItemChanged(m);
                        m++;
                        iterator.remove();
                        notifyItemRemoved(m);
                    }
                }
                // A grid row is inserted only when the title has channels; a title with none just
                // switches its icon.
                if (sections.get(getAdapterPosition()).channels != null && sections.get(getAdapterPosition()).channels.size() > 0) {
                    if (getAdapterPosition() == sections.size() - 1) {
                        sections.add(section);
                    } else {
                        sections.add(getAdapterPosition() + 1, section);
                    }
                    // Section does not override equals, so indexOf matches by identity and returns
                    // the row just placed.
                    notifyItemInserted(sections.indexOf(section));
                }
                status.setImageResource(R.mipmap.g0);
            } else {
                // Unchecking clears this title's channel selections and, when it has channels,
                // removes the row right after it, expected to be its grid.
                sections.get(getAdapterPosition()).setChecked(false);
                for (Channel c : sections.get(getAdapterPosition()).getChannels()) {
                    c.setSelected(false);
                }
                if (sections.get(getAdapterPosition()).channels != null && sections.get(getAdapterPosition()).channels.size() > 0) {
                    int l = getAdapterPosition() + 1;
                    sections.remove(l);
                    notifyItemRemoved(l);
                }
                status.setImageResource(R.mipmap.V);
            }
            // The listener hears 0 after every toggle, since the count was reset at the top.
            if (listener != null) {
                listener.onSelectionChanged(selectedCount);
            }
        }

        @OnClick({4591})
        public void expand() {
            // Flips the flag before applyChecked, which reads it to choose between opening and
            // closing.
            sections.get(getAdapterPosition()).checked = !sections.get(getAdapterPosition()).checked;
            applyChecked(sections.get(getAdapterPosition()).checked);
        }
    }
}
