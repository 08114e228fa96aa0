package app.habit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import device.settings.model.ContactEntity;

import java.util.List;

/**
 * Favourite contacts kept on the watch: name and number, with a delete button. Tapping a row
 * reports itemClick(position, 2) to show the contact.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    public Context context;
    public List<ContactEntity.Contact> contacts;
    public Listener listener;

    public ContactAdapter(Context context, List<ContactEntity.Contact> contacts, Listener listener) {
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ContactEntity.Contact contact = contacts.get(position);
        holder.nameText.setText(contact.getName());
        holder.numberText.setText(contact.getNumber());
        holder.itemView.setTag(position);
        holder.deleteButton.setTag(position);
        holder.itemView.setOnClickListener(v -> listener.itemClick((Integer) v.getTag(), 2));
        holder.deleteButton.setOnClickListener(v -> listener.delete((Integer) v.getTag()));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView numberText;
        public ImageView deleteButton;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.contact_name);
            numberText = itemView.findViewById(R.id.contact_number);
            deleteButton = itemView.findViewById(R.id.contact_delete);
        }
    }

    public interface Listener {
        void delete(int index);

        /** viewId: 0 the row's sync state, 2 the contact details. */
        void itemClick(int position, int viewId);
    }
}
