/*
 * Builds a plain ListView in code, fills it once in onCreate from ApplyItem rows read through
 * DbManager, and hands taps to confirmForward, which is empty here; a subclass must override it
 * for a tap to do anything.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.ui.EaseBaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupApplyData.ApplyItem;

import contact.ContactItem;
import db.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the known chat contacts; tapping one calls confirmForward with its position.
 */
public class PickContactNoCheckboxActivity extends EaseBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Protected and set once in onCreate; the position given to confirmForward indexes into its
     * items.
     */
    protected ContactAdapter contactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        contactAdapter = new ContactAdapter(loadContacts());
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    private List<ContactItem> loadContacts() {
        List<ContactItem> contacts = new ArrayList<>();
        try {
            // The table is created first so the read on a fresh database has a table to query.
            DbManager.getDb().createTableIfNotExist(ApplyItem.class);
            List<ApplyItem> users = DbManager.getDb().findAll(ApplyItem.class);
            if (users != null) {
                for (ApplyItem user : users) {
                    // A row without a name shows its usr_id instead; order follows what findAll
                    // returns.
                    contacts.add(new ContactItem(user.getUsr_id(), user.getUsr_name() != null ? user.getUsr_name() : user.getUsr_id()));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        confirmForward(position);
    }

    protected void confirmForward(int position) {
    }

    protected class ContactAdapter extends ArrayAdapter<ContactItem> {
        ContactAdapter(List<ContactItem> contacts) {
            super(PickContactNoCheckboxActivity.this, android.R.layout.simple_list_item_1, contacts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The root of simple_list_item_1 is a TextView, so the cast holds; the text is
            // replaced with getName instead of ArrayAdapter's default toString.
            TextView row = (TextView) super.getView(position, convertView, parent);
            row.setText(getItem(position).getName());
            return row;
        }
    }
}
