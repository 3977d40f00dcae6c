/*
 * Turns an incoming deep-link URI into a stack of activities, then closes itself. The path
 * segments are scanned for the keywords home, catalog, category and item. The folder and product
 * ids found this way become a catalog screen and an item screen, stacked above an optional home
 * screen. If a menu sync is pending, the URI is instead stored as the install referrer and only
 * MainActivity starts. Every branch ends in finish(), including an intent with no data.
 */
package com.ixlara.ecat.commonui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.commonui.InstallReferrerBroadcastReceiver;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import unnamed.AppUtils;
import unnamed.Base64Codec;
import unnamed.CipherException;
import unnamed.CrashReporter;
import unnamed.AsyncTaskHelper;
import unnamed.EditableEntitySaver;

public class ParseDeepLinkActivity extends BaseAppCompatActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getData() != null) {
                // The pending-sync check decides between resolving the link now and deferring it
                // through the referrer.
                if (!AppUtils.isMenuSyncPending()) {
                    Uri data = intent.getData();
                    
                    // Built on the application object held by CrashReporter.app. Intents are added
                    // in the order home, catalog, item, so the item ends up on top and back walks
                    // down through the catalog to home.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(CrashReporter.app);
                    
                    List<String> segments = data.getPathSegments();
                    String categoryGuid = null;
                    String itemGuid = null;
                    boolean promptSearch = false;
                    if (segments != null) {
                        // Keywords are matched anywhere in the path. Example:
                        // /home/category/abc/item/xyz yields a home intent, categoryGuid "abc" and
                        // itemGuid "xyz". The value segments are visited too, but act only if they
                        // equal a keyword.
                        for (String segment : segments) {
                            Intent i2 = null;
                            if ("home".equals(segment)) {
                                i2 = new Intent(CrashReporter.app, MainActivity.class);
                            } else if ("catalog".equals(segment)) {
                                promptSearch = true;
                            } else if ("category".equals(segment)) {
                                // indexOf returns the first occurrence, so when a keyword repeats,
                                // every repetition reads the value that follows the first one.
                                int idx = segments.indexOf(segment);
                                // A keyword in the last segment has no value after it and leaves
                                // the id unset.
                                if (idx + 1 < segments.size()) {
                                    categoryGuid = segments.get(idx + 1);
                                }
                            } else if ("item".equals(segment)) {
                                int idx = segments.indexOf(segment);
                                if (idx + 1 < segments.size()) {
                                    itemGuid = segments.get(idx + 1);
                                    // a 22 character id is a base64 encoded UUID
                                    if (itemGuid.length() == 22) {
                                        try {
                                            byte[] dataItem = itemGuid.getBytes();
                                            byte[] decoded = Base64Codec.decode(dataItem, 0, dataItem.length, Base64Codec.DECODE_OPTIONS);
                                            
                                            // The UUID is built from two big-endian longs read
                                            // from the decoded bytes, which needs at least 16
                                            // bytes. If decoding throws CipherException, the raw
                                            // 22-character segment stays as the guid.
                                            ByteBuffer buffer = ByteBuffer.wrap(decoded);
                                            long firstLong = buffer.getLong();
                                            long secondLong = buffer.getLong();
                                            
                                            itemGuid = new UUID(firstLong, secondLong).toString();
                                        } catch (CipherException e) {
                                            // ignore
                                        }
                                    }
                                }
                            }
                            if (i2 != null) {
                                stackBuilder.addNextIntent(i2);
                            }
                        }
                    }
                    
                    // A catalog screen is added only when a category id was given or a catalog
                    // segment was present. An item id alone does not add one.
                    if (!TextUtils.isEmpty(categoryGuid) || promptSearch) {
                        Folder category = null;
                        if (!TextUtils.isEmpty(categoryGuid)) {
                            category = EditableEntitySaver.findByGuid(Folder.class, null, categoryGuid);
                        } else if (!TextUtils.isEmpty(itemGuid)) {
                            Product p = EditableEntitySaver.findByGuid(Product.class, null, itemGuid);
                            if (p != null) {
                                category = p.getFolder();
                            }
                        }
                        if (category == null) {
                            // Falls back to the root catalog folder when the id matched nothing or
                            // no id was available.
                            category = AppUtils.getOrCreateCatalogFolder();
                        }
                        Intent catalogIntent = AsyncTaskHelper.createCatalogIntent(CrashReporter.app, category);
                        stackBuilder.addNextIntent(catalogIntent);
                    }
                    
                    if (!TextUtils.isEmpty(itemGuid)) {
                        // The product is looked up again here. If the id is unknown, no item
                        // screen is added.
                        Product p = EditableEntitySaver.findByGuid(Product.class, null, itemGuid);
                        if (p != null) {
                            Intent itemIntent = ItemViewV2SliderFragmentActivity.createIntent(CrashReporter.app, p); 
                            stackBuilder.addNextIntent(itemIntent);
                        }
                    }
                    
                    // TaskStackBuilder.startActivities throws when no intent has been added, so
                    // the home screen is used when nothing in the path matched.
                    if (stackBuilder.getIntentCount() == 0) {
                        // goto home
                        Intent homeIntent = new Intent(CrashReporter.app, MainActivity.class);
                        stackBuilder.addNextIntent(homeIntent);
                    }
                    
                    stackBuilder.startActivities();
                    
                    // Clears any referrer stored by an earlier deferred link, now that a link has
                    // been handled.
                    InstallReferrerBroadcastReceiver.setReferrer(null);
                    
                } else {
                    // The whole URI string is kept, so MainActivity can read it later through the
                    // referrer.
                    String referrer = intent.getData().toString();
                    InstallReferrerBroadcastReceiver.setReferrer(referrer);
                    final Intent i2 = new Intent(this, MainActivity.class);
                    startActivity(i2);
                }
            }
        }
        finish();
        
    }

}
