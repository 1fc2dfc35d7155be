/*
 * Navigation drawer that shows the user's name and gender avatar over a four-entry menu and
 * reports choices to the host activity. onAttach requires the activity to implement
 * ResultCallback. onCreateView builds its own view, filling the header and then the list. A click
 * or selectItem checks the row, forwards position, title and an optional argument to the activity,
 * and remembers the position so a rebuilt view restores it. onResult refreshes the header.
 */
package com.belsavex.hdfecg.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.hdfecg.adapter.MenuAdapter;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.model.MenuItem;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.belsavex.util.StringUtils;

import java.util.ArrayList;

/**
 * navigation drawer
 */
public class MenuFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    private TextView usernameText;
    private ImageButton avatarButton;
    private ListView menuList;
    private String[] menuItems;
    private TypedArray menuIcons;
    private ArrayList<MenuItem> menuEntries;
    private MenuAdapter menuAdapter;
    /**
     * The host activity, set in onAttach; its onEvent receives each selection.
     */
    private ResultCallback menuListener;
    /**
     * Last selected row; -1 means none yet, and setupMenu then checks row 0.
     */
    private int selectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        View view = inflater.inflate(R.layout.fragment_menu, null);
        usernameText = view.findViewById(R.id.tv_left_username);
        avatarButton = view.findViewById(R.id.left_avatar);
        // The header is filled before the list is built.
        updateUserInfo();
        setupMenu(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement ResultCallback fails at attach time with a message naming
        // the activity.
        try {
            menuListener = (ResultCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ResultCallback");
        }
        super.onAttach(activity);
    }

    /**
     * Init menus
     *
     * @param view root view of the menu layout
     */
    private void setupMenu(View view) {
        menuList = view.findViewById(R.id.left_menu);
        // nav drawer titles and icons from resources
        menuItems = getResources().getStringArray(R.array.nav_drawer_items);
        menuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        menuEntries = new ArrayList<MenuItem>();
        // Only the first four titles and icons are used, so each array needs at least four
        // entries; a missing icon id reads as -1.
        menuEntries.add(new MenuItem(menuItems[0],
                menuIcons.getResourceId(0, -1)));
        menuEntries.add(new MenuItem(menuItems[1],
                menuIcons.getResourceId(1, -1)));
        menuEntries.add(new MenuItem(menuItems[2],
                menuIcons.getResourceId(2, -1)));
        menuEntries.add(new MenuItem(menuItems[3],
                menuIcons.getResourceId(3, -1)));
        // The TypedArray must be recycled after reading; the plain ids already copied into
        // menuEntries stay valid.
        menuIcons.recycle();
        menuAdapter = new MenuAdapter(getActivity(), menuEntries);
        menuList.setAdapter(menuAdapter);
        // handle click
        menuList.setOnItemClickListener(this);
        // Initialize selected menu
        if (selectedPosition != -1) {
            menuList.setItemChecked(selectedPosition, true);
            menuList.setSelection(selectedPosition);
        } else {
            menuList.setItemChecked(0, true);
            menuList.setSelection(0);
        }
    }

    /**
     * Set current user info
     */
    private void updateUserInfo() {
        // Looks up the profile by the user id as a string; a non-empty nickname is shown,
        // otherwise the account name.
        UserDao userDao = new UserDao();
        User user = userDao.findUserById(String.valueOf(EcgApplication
                .getCurrentUser().getUserId()));
        if (user == null) {
            usernameText.setText(EcgApplication.getCurrentUser().getUName());
        } else {
            if (StringUtils.isEmpty(user.getNickName())) {
                usernameText.setText(EcgApplication.getCurrentUser().getUName());
            } else {
                usernameText.setText(user.getNickName());
                // The avatar is set only when a nickname exists: gender 0 selects the male
                // drawable, and any other value selects the female one.
                if (user.getGender() == 0) {
                    avatarButton.setBackgroundResource(R.drawable.ic_left_male);
                } else {
                    avatarButton.setBackgroundResource(R.drawable.ic_left_female);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Select a menu item
     *
     * @param position position of the menu item to select
     */
    public void selectItem(int position, Object arg) {
        // Programmatic counterpart of onItemClick that also forwards arg; position must index
        // menuItems, and menuList exists only after onCreateView.
        menuList.setItemChecked(position, true);
        menuList.setSelection(position);
        if (menuListener != null) {
            menuListener.onEvent(position, menuItems[position], arg);
        }
        selectedPosition = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menuList.setItemChecked(position, true);
        menuList.setSelection(position);
        if (menuListener != null) {
            menuListener.onEvent(position, menuItems[position], null);
        }
        selectedPosition = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // This fragment builds its view in onCreateView, so this returns null.
        return null;
    }

    @Override
    public void onResult(Object result) {
        // Rereads nickname and gender from stored profile data after the base handling.
        super.onResult(result);
        updateUserInfo();
    }

}
