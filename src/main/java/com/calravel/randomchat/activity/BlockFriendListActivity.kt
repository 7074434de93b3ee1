/*
 * Shows the blocked friends held in FriendCache in a vertical list, or an empty-state view when
 * there are none. Tapping a friend removes them through FriendCache.removeFriend, and the list is
 * then rebuilt from the cache, so the screen is refreshed after every change.
 */
package com.calravel.randomchat.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.calravel.base.adapter.FriendListAdapter
import com.calravel.base.core.BaseActivity
import com.calravel.base.cache.FriendCache
import com.calravel.base.model.Friend
import com.calravel.randomchat.R
import com.calravel.randomchat.databinding.ListToolbarBinding

class BlockFriendListActivity : BaseActivity(), FriendListAdapter.FriendClickListener {
    private var binding: ListToolbarBinding? = null
    private var adapter: FriendListAdapter? = null

    companion object Companion {

        fun createIntent(context: Context): Intent {
            return Intent(context, BlockFriendListActivity::class.java)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Inflates through data binding with no parent and then sets the binding's root as the
        // content view; the binding is non-null from here on, which the later !! uses rely on.
        binding = DataBindingUtil.inflate<ListToolbarBinding>(layoutInflater, R.layout.activity_block_friend_list, null, false)
        val root = binding!!.root
        setContentView(root)

        setupToolbar()
        adapter = FriendListAdapter(this, this)
        binding!!.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding!!.list.adapter = adapter

        updateFriendList()
    }

    private fun setupToolbar() {
        binding!!.toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * Reloads from the cache and toggles the views: for example, zero blocked friends hides the
     * list and shows noFriendWrapper, while one or more does the opposite.
     */
    private fun updateFriendList() {
        val friends = FriendCache.blockedFriends

        adapter!!.setFriends(friends)
        if (friends.size == 0) {
            binding!!.noFriendWrapper.visibility = View.VISIBLE
            binding!!.list.visibility = View.GONE
        } else {
            binding!!.noFriendWrapper.visibility = View.GONE
            binding!!.list.visibility = View.VISIBLE
        }
    }

    /**
     * Passes the friend's id to FriendCache.removeFriend, then reloads so the screen matches the
     * cache. A null friend throws.
     */
    override fun onFriendClicked(friend: Friend) {
        FriendCache.removeFriend(friend.id)
        updateFriendList()
    }
}
