/*
 * Turns an event name into one of the concrete event types and, through post, sends it on the bus
 * in UmsEventBusUtils. createEvent is an instance method reached through the lazily created
 * singleton, while post and buildEvent are static and need no instance. Both map names to types
 * with an if-else chain of exact string matches and yield null when no name matches. createEvent
 * knows seven names, but buildEvent knows only four of them.
 */
package com.talnedor.lysmk.model.event;

import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.Map;

/**
 * <p>描述：事件分发器</p>
 */
public class EventDispatcher {

	private static EventDispatcher instance;

	private EventDispatcher() {

	}

	/**
	 * Creates the instance on the first call; the second null check inside the class lock stops
	 * two racing threads from each constructing one.
	 */
	public static EventDispatcher getInstance() {
		if (instance == null) {
			synchronized (EventDispatcher.class) {
				if (instance == null) {
					instance = new EventDispatcher();
				}
			}
		}
		return instance;
	}

	/**
	 * Only the credit-account, notify-tips and H5 auth events keep the passed params; the other
	 * four are built with null params and null data.
	 */
	public Event createEvent(String name, Map<String, Object> params) {
		Event event = null;
        if ("credit_account_info_updated".equals(name)) {
            event = new CreditAccountEvent(name, params, null);
        }
        else if ("switch_card_bag_tab_to_bank_list".equals(name)){
            event = new SwitchCardBagTabEvent(name, null, null);
        }
        else if ("member_card_updated".equals(name)){
            event = new MemberCardEvent(name, null, null);
        }
        else if ("update_notify_tips_count".equals(name)) {
            // The payload here is MainActivity's simple class name, not data from the caller.
            event = new NotifyTipsEvent(name, params, MainActivity.class.getSimpleName());
        }
		else if ("apply_travel_card_end".equals(name)) {
			event = new TravelCardEndEvent(name, null, null);
		}else if ("cert_card_updated".equals(name)){
            event = new CertCardEvent(name,null,null);
		}else if("h5_auth_result".equals(name)){
			event = new H5AuthResultEvent(name,params,null);
		}

		return event;
	}


	/**
	 * Builds the event from the static name table and hands it to the bus; an unmatched action
	 * still passes a null event to post.
	 */
	public static void post(String action, Object data) {
		final Event mEvent = buildEvent(action, data);
		UmsEventBusUtils.post(mEvent);
	}

	private static Event buildEvent(String action, Object data) {

		Event event = null;
        if ("credit_account_info_updated".equals(action)) {
            // Casts data to a raw Map, so for this action a caller passing any other non-null type
            // gets a ClassCastException.
            event = new CreditAccountEvent(action, (Map) data, null);
        }
        else if ("switch_card_bag_tab_to_bank_list".equals(action)){
            event = new SwitchCardBagTabEvent(action, null, null);
        }
        else if ("member_card_updated".equals(action)){
            event = new MemberCardEvent(action, null, null);
        }
        else if ("update_notify_tips_count".equals(action)) {
            // Uses the two-argument constructor, so data becomes the payload and params stays
            // null.
            event = new NotifyTipsEvent(action, data);
        }

		return event;
	}

}
