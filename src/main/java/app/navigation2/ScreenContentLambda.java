/*
 * Captures every argument for a MainScreenKt.MainContent call in final fields and replays that
 * call when invoked with a composer and an Integer. The constructor stores 84 values, twelve flag
 * words and kind without checks. invoke casts its first argument to p0.p_2, then passes the 84
 * values in declaration order, followed by the composer and the flag words. Before the call, the
 * first flag word has its lowest bit forced on, and the first nine words go through p0.d_2.W. Each
 * branch of the switch on kind makes the same call and returns fb.o_2.a.
 */
package app.navigation2;

import repository.DeviceRepository;
import app.ui.bandwidth.ConnectionState;
import com.sylaren.android.data.model.BandwidthSnapshot;
import com.sylaren.android.data.model.Country;
import com.sylaren.android.data.model.ReferralInfo;
import com.sylaren.android.data.model.TicketDetailResponse;
import com.sylaren.android.data.model.UsageStats;
import com.sylaren.android.data.model.User;

import java.util.List;
import java.util.Map;

/**
 * All fields are final and set only in the constructor, so an instance holds no mutable state of
 * its own.
 */
public final class ScreenContentLambda implements tb.e_2 {
    /**
     * Selects one of four switch branches in invoke. The branches for 0, 1, 2 and the default make
     * the identical MainContent call, so any int behaves the same and the value only distinguishes
     * instances.
     */
    public final int kind;
    /**
     * The fields from here through isBusy are declared in the same order as MainContent's value
     * parameters and are forwarded in that order. Inserting or reordering one means changing the
     * field list, the constructor and every call in invoke together.
     */
    public final ConnectionState navigator;
    /**
     * A boxed Long, forwarded without unboxing, so a null value passes through this class without
     * error.
     */
    public final Long expiresAt;
    /**
     * Primitive booleans such as loggedIn cannot be null, unlike the boxed expiresAt; they are
     * forwarded as stored.
     */
    public final boolean loggedIn;
    /**
     * Raw List and Map fields keep the references given to the constructor. This class neither
     * copies nor checks their elements, so MainContent receives the same objects the caller passed
     * in.
     */
    public final List servers;
    public final Country country;
    public final User user;
    public final boolean vpnActive;
    /**
     * String fields such as this one are passed along as given, so a null string reaches
     * MainContent unchanged.
     */
    public final String email;
    /**
     * Callback fields use several types (tb.a, tb.c_2, tb.e_2, and tb.h_2 and tb.f_2 further
     * down). Each must match the type of the MainContent parameter at the same position, because
     * they are forwarded without conversion.
     */
    public final tb.a onDismiss;
    /**
     * This class never calls onSelect or any other stored callback; it only hands them to
     * MainContent.
     */
    public final tb.c_2 onSelect;
    public final tb.e_2 onAction;
    public final tb.e_2 onRetry;
    public final tb.a onRefresh;
    public final String title;
    public final tb.a onClose;
    public final boolean showBanner;
    public final boolean showDialog;
    public final tb.a onOpenSettings;
    public final tb.a onOpenServers;
    public final Map extras;
    public final boolean isLoading;
    public final tb.c_2 onTabChange;
    public final tb.c_2 onItemClick;
    public final tb.a onNavigateHome;
    public final tb.a onNavigateBack;
    public final boolean isDarkTheme;
    public final tb.c_2 onToggle;
    public final tb.a onSignOut;
    public final boolean canUpgrade;
    public final tb.c_2 onUpdate;
    public final boolean isEnabled;
    public final tb.c_2 onSearch;
    public final String query;
    public final tb.c_2 onFilter;
    public final List items;
    public final List options;
    public final tb.c_2 onPurchase;
    public final tb.c_2 onPurchaseResult;
    public final tb.c_2 onDeleteItem;
    public final tb.c_2 onEdit;
    public final tb.a onDone;
    public final tb.c_2 onSubmit;
    public final boolean hasError;
    public final boolean isRefreshing;
    public final tb.a onCancel;
    public final List history;
    public final Map labels;
    public final boolean isSelected;
    public final boolean isExpanded;
    public final String subtitle;
    public final tb.e_2 onConfirmAction;
    public final tb.a onCopy;
    public final String code;
    public final tb.a onRetryClick;
    public final tb.a onLinkClick;
    public final boolean isVisible;
    public final String message;
    public final boolean isTrial;
    public final String token;
    /**
     * Model objects such as this BandwidthSnapshot, and usage, ticket and referral below, are
     * forwarded by reference and not read here.
     */
    public final BandwidthSnapshot bandwidth;
    public final UsageStats usage;
    public final List devices;
    public final boolean isOnline;
    public final TicketDetailResponse ticket;
    public final boolean isClosed;
    public final boolean isReadOnly;
    public final tb.a onReply;
    public final tb.c_2 onStatusChange;
    /**
     * onNavigate and onEvent are the only fields of types tb.h_2 and tb.f_2.
     */
    public final tb.h_2 onNavigate;
    public final tb.f_2 onEvent;
    public final tb.a onRefreshAll;
    public final tb.c_2 onSelectItem;
    public final tb.e_2 onSubmitAction;
    public final String reference;
    public final tb.a onShare;
    public final ReferralInfo referral;
    public final boolean isReferralEnabled;
    /**
     * colors holds a DeviceRepository and is forwarded like the other values, at its position
     * right after isReferralEnabled.
     */
    public final DeviceRepository colors;
    public final tb.a onRestore;
    public final tb.e_2 onPageChange;
    public final String searchText;
    public final String subject;
    public final tb.a onAdd;
    /**
     * isBusy is the last value argument; the composer comes right after it in the MainContent
     * call.
     */
    public final boolean isBusy;
    /**
     * Flag words are stored raw, and any conversion happens at call time in invoke, so the stored
     * values never change between calls. changedFlags1 also gets its lowest bit set there: 4
     * becomes 5, while 5 stays 5.
     */
    public final int changedFlags1;
    public final int changedFlags2;
    public final int changedFlags3;
    public final int changedFlags4;
    public final int changedFlags5;
    public final int changedFlags6;
    public final int changedFlags7;
    public final int changedFlags8;
    public final int changedFlags9;
    public final int changedFlags10;
    public final int changedFlags11;
    public final int changedFlags12;

    /**
     * The constructor performs no validation: nulls, empty lists and any kind are accepted and
     * stored, and problems can only surface once MainContent receives them. kind is the last
     * parameter, after the twelve flag words, although it is the first field assigned.
     */
    public ScreenContentLambda(ConnectionState navigator, Long expiresAt, boolean loggedIn, List servers, Country country, User user, boolean vpnActive, String email, tb.a onDismiss, tb.c_2 onSelect, tb.e_2 onAction, tb.e_2 onRetry, tb.a onRefresh, String title, tb.a onClose, boolean showBanner, boolean showDialog, tb.a onOpenSettings, tb.a onOpenServers, Map extras, boolean isLoading, tb.c_2 onTabChange, tb.c_2 onItemClick, tb.a onNavigateHome, tb.a onNavigateBack, boolean isDarkTheme, tb.c_2 onToggle, tb.a onSignOut, boolean canUpgrade, tb.c_2 onUpdate, boolean isEnabled, tb.c_2 onSearch, String query, tb.c_2 onFilter, List items, List options, tb.c_2 onPurchase, tb.c_2 onPurchaseResult, tb.c_2 onDeleteItem, tb.c_2 onEdit, tb.a onDone, tb.c_2 onSubmit, boolean hasError, boolean isRefreshing, tb.a onCancel, List history, Map labels, boolean isSelected, boolean isExpanded, String subtitle, tb.e_2 onConfirmAction, tb.a onCopy, String code, tb.a onRetryClick, tb.a onLinkClick, boolean isVisible, String message, boolean isTrial, String token, BandwidthSnapshot bandwidth, UsageStats usage, List devices, boolean isOnline, TicketDetailResponse ticket, boolean isClosed, boolean isReadOnly, tb.a onReply, tb.c_2 onStatusChange, tb.h_2 onNavigate, tb.f_2 onEvent, tb.a onRefreshAll, tb.c_2 onSelectItem, tb.e_2 onSubmitAction, String reference, tb.a onShare, ReferralInfo referral, boolean isReferralEnabled, DeviceRepository colors, tb.a onRestore, tb.e_2 onPageChange, String searchText, String subject, tb.a onAdd, boolean isBusy, int changedFlags1, int changedFlags2, int changedFlags3, int changedFlags4, int changedFlags5, int changedFlags6, int changedFlags7, int changedFlags8, int changedFlags9, int changedFlags10, int changedFlags11, int changedFlags12, int kind) {
        // Assignment order has no effect here, since nothing reads the fields during construction.
        this.kind = kind;
        this.navigator = navigator;
        this.expiresAt = expiresAt;
        this.loggedIn = loggedIn;
        this.servers = servers;
        this.country = country;
        this.user = user;
        this.vpnActive = vpnActive;
        this.email = email;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.onRetry = onRetry;
        this.onRefresh = onRefresh;
        this.title = title;
        this.onClose = onClose;
        this.showBanner = showBanner;
        this.showDialog = showDialog;
        this.onOpenSettings = onOpenSettings;
        this.onOpenServers = onOpenServers;
        this.extras = extras;
        this.isLoading = isLoading;
        this.onTabChange = onTabChange;
        this.onItemClick = onItemClick;
        this.onNavigateHome = onNavigateHome;
        this.onNavigateBack = onNavigateBack;
        this.isDarkTheme = isDarkTheme;
        this.onToggle = onToggle;
        this.onSignOut = onSignOut;
        this.canUpgrade = canUpgrade;
        this.onUpdate = onUpdate;
        this.isEnabled = isEnabled;
        this.onSearch = onSearch;
        this.query = query;
        this.onFilter = onFilter;
        this.items = items;
        this.options = options;
        this.onPurchase = onPurchase;
        this.onPurchaseResult = onPurchaseResult;
        this.onDeleteItem = onDeleteItem;
        this.onEdit = onEdit;
        this.onDone = onDone;
        this.onSubmit = onSubmit;
        this.hasError = hasError;
        this.isRefreshing = isRefreshing;
        this.onCancel = onCancel;
        this.history = history;
        this.labels = labels;
        this.isSelected = isSelected;
        this.isExpanded = isExpanded;
        this.subtitle = subtitle;
        this.onConfirmAction = onConfirmAction;
        this.onCopy = onCopy;
        this.code = code;
        this.onRetryClick = onRetryClick;
        this.onLinkClick = onLinkClick;
        this.isVisible = isVisible;
        this.message = message;
        this.isTrial = isTrial;
        this.token = token;
        this.bandwidth = bandwidth;
        this.usage = usage;
        this.devices = devices;
        this.isOnline = isOnline;
        this.ticket = ticket;
        this.isClosed = isClosed;
        this.isReadOnly = isReadOnly;
        this.onReply = onReply;
        this.onStatusChange = onStatusChange;
        this.onNavigate = onNavigate;
        this.onEvent = onEvent;
        this.onRefreshAll = onRefreshAll;
        this.onSelectItem = onSelectItem;
        this.onSubmitAction = onSubmitAction;
        this.reference = reference;
        this.onShare = onShare;
        this.referral = referral;
        this.isReferralEnabled = isReferralEnabled;
        this.colors = colors;
        this.onRestore = onRestore;
        this.onPageChange = onPageChange;
        this.searchText = searchText;
        this.subject = subject;
        this.onAdd = onAdd;
        this.isBusy = isBusy;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
        this.changedFlags4 = changedFlags4;
        this.changedFlags5 = changedFlags5;
        this.changedFlags6 = changedFlags6;
        this.changedFlags7 = changedFlags7;
        this.changedFlags8 = changedFlags8;
        this.changedFlags9 = changedFlags9;
        this.changedFlags10 = changedFlags10;
        this.changedFlags11 = changedFlags11;
        this.changedFlags12 = changedFlags12;
    }

    /**
     * invoke can run any number of times. Because no field changes, each run passes identical
     * stored values, and only the composer argument can differ between runs.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The cast happens before the switch, so an argument that is not a p0.p_2 throws
        // ClassCastException whatever the kind.
        p0.p_2 composer = (p0.p_2) composerArg;
        // Only the first nine flag words are refreshed; the last three are passed through unchanged
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // changedFlags1 | 1 forces the lowest bit on before p0.d_2.W sees it: a stored 8
                // is passed to W as 9, and an odd value is unchanged. The other eight converted
                // words go to W as stored.
                MainScreenKt.MainContent(this.navigator, this.expiresAt, this.loggedIn, this.servers, this.country, this.user, this.vpnActive, this.email, this.onDismiss, this.onSelect, this.onAction, this.onRetry, this.onRefresh, this.title, this.onClose, this.showBanner, this.showDialog, this.onOpenSettings, this.onOpenServers, this.extras, this.isLoading, this.onTabChange, this.onItemClick, this.onNavigateHome, this.onNavigateBack, this.isDarkTheme, this.onToggle, this.onSignOut, this.canUpgrade, this.onUpdate, this.isEnabled, this.onSearch, this.query, this.onFilter, this.items, this.options, this.onPurchase, this.onPurchaseResult, this.onDeleteItem, this.onEdit, this.onDone, this.onSubmit, this.hasError, this.isRefreshing, this.onCancel, this.history, this.labels, this.isSelected, this.isExpanded, this.subtitle, this.onConfirmAction, this.onCopy, this.code, this.onRetryClick, this.onLinkClick, this.isVisible, this.message, this.isTrial, this.token, this.bandwidth, this.usage, this.devices, this.isOnline, this.ticket, this.isClosed, this.isReadOnly, this.onReply, this.onStatusChange, this.onNavigate, this.onEvent, this.onRefreshAll, this.onSelectItem, this.onSubmitAction, this.reference, this.onShare, this.referral, this.isReferralEnabled, this.colors, this.onRestore, this.onPageChange, this.searchText, this.subject, this.onAdd, this.isBusy, composer, p0.d_2.W(this.changedFlags1 | 1), p0.d_2.W(this.changedFlags2), p0.d_2.W(this.changedFlags3), p0.d_2.W(this.changedFlags4), p0.d_2.W(this.changedFlags5), p0.d_2.W(this.changedFlags6), p0.d_2.W(this.changedFlags7), p0.d_2.W(this.changedFlags8), p0.d_2.W(this.changedFlags9), this.changedFlags10, this.changedFlags11, this.changedFlags12);
                // Returns the shared fb.o_2.a value once MainContent completes; an exception from
                // MainContent propagates to the caller.
                return fb.o_2.a;
            // Same as case 0. Any edit to the forwarded arguments must be made in all four
            // branches to keep every kind consistent.
            case 1:
                ((Integer) changedArg).intValue();
                MainScreenKt.MainContent(this.navigator, this.expiresAt, this.loggedIn, this.servers, this.country, this.user, this.vpnActive, this.email, this.onDismiss, this.onSelect, this.onAction, this.onRetry, this.onRefresh, this.title, this.onClose, this.showBanner, this.showDialog, this.onOpenSettings, this.onOpenServers, this.extras, this.isLoading, this.onTabChange, this.onItemClick, this.onNavigateHome, this.onNavigateBack, this.isDarkTheme, this.onToggle, this.onSignOut, this.canUpgrade, this.onUpdate, this.isEnabled, this.onSearch, this.query, this.onFilter, this.items, this.options, this.onPurchase, this.onPurchaseResult, this.onDeleteItem, this.onEdit, this.onDone, this.onSubmit, this.hasError, this.isRefreshing, this.onCancel, this.history, this.labels, this.isSelected, this.isExpanded, this.subtitle, this.onConfirmAction, this.onCopy, this.code, this.onRetryClick, this.onLinkClick, this.isVisible, this.message, this.isTrial, this.token, this.bandwidth, this.usage, this.devices, this.isOnline, this.ticket, this.isClosed, this.isReadOnly, this.onReply, this.onStatusChange, this.onNavigate, this.onEvent, this.onRefreshAll, this.onSelectItem, this.onSubmitAction, this.reference, this.onShare, this.referral, this.isReferralEnabled, this.colors, this.onRestore, this.onPageChange, this.searchText, this.subject, this.onAdd, this.isBusy, composer, p0.d_2.W(this.changedFlags1 | 1), p0.d_2.W(this.changedFlags2), p0.d_2.W(this.changedFlags3), p0.d_2.W(this.changedFlags4), p0.d_2.W(this.changedFlags5), p0.d_2.W(this.changedFlags6), p0.d_2.W(this.changedFlags7), p0.d_2.W(this.changedFlags8), p0.d_2.W(this.changedFlags9), this.changedFlags10, this.changedFlags11, this.changedFlags12);
                return fb.o_2.a;
            // Also identical to case 0.
            case 2:
                ((Integer) changedArg).intValue();
                MainScreenKt.MainContent(this.navigator, this.expiresAt, this.loggedIn, this.servers, this.country, this.user, this.vpnActive, this.email, this.onDismiss, this.onSelect, this.onAction, this.onRetry, this.onRefresh, this.title, this.onClose, this.showBanner, this.showDialog, this.onOpenSettings, this.onOpenServers, this.extras, this.isLoading, this.onTabChange, this.onItemClick, this.onNavigateHome, this.onNavigateBack, this.isDarkTheme, this.onToggle, this.onSignOut, this.canUpgrade, this.onUpdate, this.isEnabled, this.onSearch, this.query, this.onFilter, this.items, this.options, this.onPurchase, this.onPurchaseResult, this.onDeleteItem, this.onEdit, this.onDone, this.onSubmit, this.hasError, this.isRefreshing, this.onCancel, this.history, this.labels, this.isSelected, this.isExpanded, this.subtitle, this.onConfirmAction, this.onCopy, this.code, this.onRetryClick, this.onLinkClick, this.isVisible, this.message, this.isTrial, this.token, this.bandwidth, this.usage, this.devices, this.isOnline, this.ticket, this.isClosed, this.isReadOnly, this.onReply, this.onStatusChange, this.onNavigate, this.onEvent, this.onRefreshAll, this.onSelectItem, this.onSubmitAction, this.reference, this.onShare, this.referral, this.isReferralEnabled, this.colors, this.onRestore, this.onPageChange, this.searchText, this.subject, this.onAdd, this.isBusy, composer, p0.d_2.W(this.changedFlags1 | 1), p0.d_2.W(this.changedFlags2), p0.d_2.W(this.changedFlags3), p0.d_2.W(this.changedFlags4), p0.d_2.W(this.changedFlags5), p0.d_2.W(this.changedFlags6), p0.d_2.W(this.changedFlags7), p0.d_2.W(this.changedFlags8), p0.d_2.W(this.changedFlags9), this.changedFlags10, this.changedFlags11, this.changedFlags12);
                return fb.o_2.a;
            // Every kind other than 0, 1 and 2, such as -1 or 5, lands here and makes the same
            // call.
            default:
                ((Integer) changedArg).intValue();
                MainScreenKt.MainContent(this.navigator, this.expiresAt, this.loggedIn, this.servers, this.country, this.user, this.vpnActive, this.email, this.onDismiss, this.onSelect, this.onAction, this.onRetry, this.onRefresh, this.title, this.onClose, this.showBanner, this.showDialog, this.onOpenSettings, this.onOpenServers, this.extras, this.isLoading, this.onTabChange, this.onItemClick, this.onNavigateHome, this.onNavigateBack, this.isDarkTheme, this.onToggle, this.onSignOut, this.canUpgrade, this.onUpdate, this.isEnabled, this.onSearch, this.query, this.onFilter, this.items, this.options, this.onPurchase, this.onPurchaseResult, this.onDeleteItem, this.onEdit, this.onDone, this.onSubmit, this.hasError, this.isRefreshing, this.onCancel, this.history, this.labels, this.isSelected, this.isExpanded, this.subtitle, this.onConfirmAction, this.onCopy, this.code, this.onRetryClick, this.onLinkClick, this.isVisible, this.message, this.isTrial, this.token, this.bandwidth, this.usage, this.devices, this.isOnline, this.ticket, this.isClosed, this.isReadOnly, this.onReply, this.onStatusChange, this.onNavigate, this.onEvent, this.onRefreshAll, this.onSelectItem, this.onSubmitAction, this.reference, this.onShare, this.referral, this.isReferralEnabled, this.colors, this.onRestore, this.onPageChange, this.searchText, this.subject, this.onAdd, this.isBusy, composer, p0.d_2.W(this.changedFlags1 | 1), p0.d_2.W(this.changedFlags2), p0.d_2.W(this.changedFlags3), p0.d_2.W(this.changedFlags4), p0.d_2.W(this.changedFlags5), p0.d_2.W(this.changedFlags6), p0.d_2.W(this.changedFlags7), p0.d_2.W(this.changedFlags8), p0.d_2.W(this.changedFlags9), this.changedFlags10, this.changedFlags11, this.changedFlags12);
                return fb.o_2.a;
        }
    }
}
