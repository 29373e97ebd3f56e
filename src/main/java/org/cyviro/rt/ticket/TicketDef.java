/*
 * Defines how each standard ticket property maps between a bean name, a wire name and a text form.
 * Each FieldDef pairs the two names with a FieldFormatter. fields() gathers them into the
 * FieldDefHolder that ContentBuilder uses to write and parse ticket text. The queue and user
 * formatters resolve names and e-mail addresses through the stores passed to the constructor. The
 * nested value formatters handle ids, statuses, numbers, dates and separated lists. customField
 * builds definitions keyed in the same CF.{name} form that CustomFieldsHandler uses.
 */
package org.cyviro.rt.ticket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.cyviro.rt.FieldDef;
import org.cyviro.rt.FieldDefHolder;
import org.cyviro.rt.FieldFormatter;
import org.cyviro.rt.queue.Queue;
import org.cyviro.rt.queue.QueueStore;
import org.cyviro.rt.user.User;
import org.cyviro.rt.user.UserStore;

public class TicketDef {
	/**
	 * ID is built in its initializer because its formatter needs no store; its two names differ
	 * only in case.
	 */
	public final FieldDef<Long> ID = new FieldDef<Long>("Id", "id", new TicketIdFormatter());
	public final FieldDef<Queue> QUEUE;
	public final FieldDef<User> OWNER;
	public final FieldDef<User> CREATOR;
	public final FieldDef<String> SUBJECT;
	public final FieldDef<Ticket.Status> STATUS;
	public final FieldDef<Integer> PRIORITY;
	public final FieldDef<Integer> INITIAL_PRIORITY;
	public final FieldDef<Integer> FINAL_PRIORITY;
	public final FieldDef REQUESTORS;
	public final FieldDef CC;
	public final FieldDef<Date> CREATED;
	public final FieldDef<Date> RESOLVED;

	/**
	 * Each user-based definition gets its own formatter instance, but all of them share the one
	 * UserStore.
	 */
	public TicketDef(UserStore userStore, QueueStore queueStore) {
		QUEUE = new FieldDef<Queue>("Queue", "Queue", new QueueFormatter(queueStore));
		OWNER = new FieldDef<User>("Owner", "Owner", new UserFormatter(userStore));
		CREATOR = new FieldDef<User>("Creator", "Creator", new UserFormatter(userStore));
		SUBJECT = new FieldDef<String>("Subject", "Subject", new StringFormatter());
		STATUS = new FieldDef<Ticket.Status>("Status", "Status", new StatusFormatter());
		PRIORITY = new FieldDef<Integer>("Priority", "Priority", new IntegerFormatter());
		INITIAL_PRIORITY = new FieldDef<Integer>("InitialPriority", "InitialPriority", new IntegerFormatter());
		FINAL_PRIORITY = new FieldDef<Integer>("FinalPriority", "FinalPriority", new IntegerFormatter());
		REQUESTORS = new FieldDef<List<User>>("Requestors", "Requestors", new MultiUserFormatter(userStore));
		CC = new FieldDef<List<User>>("Cc", "Cc", new MultiUserFormatter(userStore));
		CREATED = new FieldDef<Date>("Created", "Created", new DateFormatter());
		RESOLVED = new FieldDef<Date>("Resolved", "Resolved", new DateFormatter());
	}

	public FieldDefHolder fields() {
		// Builds a new holder on each call from all thirteen definitions; ContentBuilder can only
		// look up definitions listed here, and custom-field definitions are not among them.
		return new FieldDefHolder(Arrays.<FieldDef>asList(ID, QUEUE, OWNER, CREATOR, SUBJECT, STATUS, PRIORITY, INITIAL_PRIORITY, FINAL_PRIORITY, REQUESTORS, CC, CREATED, RESOLVED));
	}

	public static <T> FieldDef<T> customField(String name, FieldFormatter<T> formatter) {
		// The given name is the first name and CF.{name} the second, for example "Size" and
		// "CF.{Size}".
		return new FieldDef<T>(name, CustomFieldsHandler.CF_PREFIX + "{" + name + '}', formatter);
	}

	static class QueueFormatter implements FieldFormatter<Queue> {
		private QueueStore store;

		public QueueFormatter(QueueStore store) {
			this.store = store;
		}

		public String toRT(Queue object) {
			// Only the queue name is written; toBean resolves that name through the store.
			return object.getName();
		}

		public Queue toBean(String value) {
			return store.findByName(value);
		}
	}

	static class TicketIdFormatter implements FieldFormatter<Long> {
		public String toRT(Long object) {
			// A null id is written as "ticket/new", so a ticket without an id is sent as a new
			// one.
			return object == null ? "ticket/new" : "ticket/" + object;
		}

		public Long toBean(String value) {
			// Keeps the text after the first slash, so "ticket/42" gives 42. If there is no slash,
			// indexOf returns -1 and the whole string is parsed.
			return Long.parseLong(value.substring(value.indexOf('/') + 1));
		}
	}

	static class StatusFormatter implements FieldFormatter<Ticket.Status> {
		public String toRT(Ticket.Status object) {
			// Stalled is written as "stalled" and read back by capitalizing it to "Stalled" before
			// valueOf. Text that matches no constant makes valueOf throw IllegalArgumentException.
			return object.toString().toLowerCase();
		}

		public Ticket.Status toBean(String value) {
			return Ticket.Status.valueOf(StringUtils.capitalize(value));
		}
	}

	static class UserFormatter implements FieldFormatter<User> {
		private UserStore userStore;

		public UserFormatter(UserStore store) {
			userStore = store;
		}

		public String toRT(User object) {
			// A user is written as its e-mail address and read back by looking up that address in
			// the user store.
			return object.getEmail();
		}

		public User toBean(String value) {
			return userStore.findByEmail(value);
		}
	}

	static class MultiUserFormatter implements FieldFormatter<List<User>> {
		private MultiValueStringFormatter stringFormatter;
		private UserStore userStore;

		public MultiUserFormatter(UserStore userStore) {
			stringFormatter = new MultiValueStringFormatter();
			this.userStore = userStore;
		}

		/**
		 * Joins the addresses in list order with the default ", " separator, so users with
		 * addresses a and b give "a, b".
		 */
		public String toRT(List<User> object) {
			List<String> emails = new ArrayList<String>(object.size());
			for (User user : object) {
				emails.add(user.getEmail());
			}
			return stringFormatter.toRT(emails);
		}

		/**
		 * Each split address is looked up on its own, so the result has one entry per address, in
		 * the same order.
		 */
		public List<User> toBean(String value) {
			List<String> list = stringFormatter.toBean(value);
			List<User> result = new ArrayList<User>(list.size());
			for (String email : list) {
				result.add(userStore.findByEmail(email));
			}
			return result;
		}
	}

	/**
	 * join uses the separator as a whole string, but StringUtils.split treats it as a set of
	 * characters. So ", " splits on both commas and spaces and drops empty tokens: "a, b" gives
	 * [a, b]. The list that comes back from Arrays.asList has a fixed size.
	 */
	public static class MultiValueStringFormatter implements FieldFormatter<List<String>> {
		private final static String DEFAULT_SEPARATOR = ", ";
		private String separator;

		MultiValueStringFormatter() {
			separator = DEFAULT_SEPARATOR;
		}
		/**
		 * CustomFieldsHandler uses this constructor with a bare comma, while MultiUserFormatter
		 * uses the default.
		 */
		MultiValueStringFormatter(String separator) {
			this.separator = separator;
		}
		public String toRT(List<String> object) {
			return StringUtils.join(object, separator);
		}

		public List<String> toBean(String value) {
			return Arrays.asList(StringUtils.split(value, separator));
		}
	}

	public static class DateFormatter implements FieldFormatter<Date> {
		private SimpleDateFormat format;
		public DateFormatter() {
			// English names and the default time zone apply, e.g. "Mon Jan 05 14:03:00 2009".
			format = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		}
		public String toRT(Date object) {
			// A null date gives a null string, which ContentBuilder then leaves out of the text.
			return object != null ? format.format(object) : null;
		}

		public Date toBean(String value) {
			try {
				// Text that does not match the pattern gives null instead of an exception.
				return format.parse(value);
			} catch (ParseException e) {
				return null;
			}
		}
	}

	public static class IntegerFormatter implements FieldFormatter<Integer> {
		public String toRT(Integer object) {
			return String.valueOf(object);
		}

		public Integer toBean(String value) {
			// Non-numeric text, including an empty value, throws NumberFormatException.
			return Integer.parseInt(value);
		}
	}

	public static class StringFormatter implements FieldFormatter<String> {

		public String toRT(String object) {
			return object;
		}

		public String toBean(String value) {
			return value;
		}

	}

}
