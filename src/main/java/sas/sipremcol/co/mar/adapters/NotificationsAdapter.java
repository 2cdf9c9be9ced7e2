/*
 * Renders stored Notification records as cards. Each row gets a title and description from the
 * notification type, a coloured state chip from its state, an albaran code read from the JSON
 * content, a read indicator and an elapsed-time label. onBindViewHolder drives the work: it calls
 * convertContentToHashMap to parse the content and estimateLastTime to get the minutes since the
 * notification, then shows those minutes as minutes, hours or days. Taps and long presses go to
 * the Listener with the notification and its position. setNotifications swaps the list and redraws
 * every row.
 */
package sas.sipremcol.co.mar.adapters;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.models.forDatabase.Notification;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsViewHolder> {

    private ArrayList<Notification> notifications;
    /**
     * May be null, in which case clicks and long presses are ignored.
     */
    private NotificationsAdapter.Listener listener;

    public NotificationsAdapter(ArrayList<Notification> notifications,
            NotificationsAdapter.Listener listener) {
        this.notifications = notifications;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NotificationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new NotificationsAdapter.NotificationsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsAdapter.NotificationsViewHolder holder,
            int position) {
        // Default data for the notification types
        String title = "undefined";

        // Get and format content
        Map<String, String> content = convertContentToHashMap(notifications.get(position)
                .getContent());
        // If the content lacked cod_albaran or failed to parse, the map has no such key and the
        // chip reads " Albaran: null".
        String code = " Albaran: " + content.get("cod_albaran");
        // Estimated last time
        long estimatedTime = estimateLastTime(notifications.get(position));
        String time;
        // For example, 1 gives "1 minuto" and 45 gives "45 minutos".
        if (estimatedTime == 1) {
            time = estimatedTime + " minuto";
        } else if (estimatedTime < 60) {
            time = estimatedTime + " minutos";
        } else {
            // Integer division truncates: 150 minutes gives 2 hours, while 1500 minutes gives 25
            // hours and falls to the days branch as 25 / 24 = 1 day; Math.round leaves these whole
            // values unchanged.
            long newEstimatedTime = estimatedTime / 60;
            if (newEstimatedTime < 24) {
                time = Math.round(newEstimatedTime) + " horas";
            } else {
                time = Math.round(newEstimatedTime / 24) + " días";
            }
        }
        // Default data for the states
        String state = "undefined";
        // Set colors - add new colors when new states are added
        String description = "undefined";
        // Pending is the default colour, so state 0 and any unknown state keep it.
        int stateColor = R.color.colorStatePending;

        // Notification type
        switch (notifications.get(position).getType()) {
            case 0:
                title = "Movimiento de materiales";
                description = "Se solicito realizar un movimiento de materiales, presione para " +
                        "ver más detalles.";
                break;

            case 1:
                title = "Movimiento de materiales forzado";
                description = "Se realizó un movimiento de materiales forzado (sin notificatión " +
                        "de autorización).";
                break;
        }

        // Notification state
        switch (notifications.get(position).getState()) {
            case 0:
                state = "Pendiente";
                break;

            case 1:
                state = "Aceptada";
                stateColor = R.color.colorStateAccept;
                break;

            case 2:
                state = "Rechazada";
                stateColor = R.color.colorStateReject;
                break;

            case 3:
                state = "Cerrada";
                stateColor = R.color.colorStateClosed;
                break;
        }

        // Read indicator
        if (notifications.get(position).getRead() == 1) {
            holder.imageViewDotRead.setVisibility(View.GONE);
            holder.imageViewDotNotRead.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewDotRead.setVisibility(View.VISIBLE);
            holder.imageViewDotNotRead.setVisibility(View.GONE);
        }

        // Update UI
        holder.textViewTitle.setText(title);
        holder.textViewDescription.setText(description);
        holder.textViewTime.setText(time);
        holder.chipState.setText(state);
        holder.chipState.setChipBackgroundColorResource(stateColor);
        holder.chipCode.setText(code);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    public class NotificationsViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        TextView textViewTime, textViewTitle, textViewDescription;
        ImageView imageViewDotNotRead, imageViewDotRead;
        Chip chipState, chipCode;

        public NotificationsViewHolder(View itemView) {
            super(itemView);
            // Views association
            textViewTime = itemView.findViewById(R.id.text_view_time);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewDescription = itemView.findViewById(R.id.text_view_description);
            imageViewDotNotRead = itemView.findViewById(R.id.image_view_dot_not_read);
            imageViewDotRead = itemView.findViewById(R.id.image_view_dot_read);
            chipState = itemView.findViewById(R.id.chip_state);
            chipCode = itemView.findViewById(R.id.chip_code);
            // Events
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Skips taps made with no listener, or on a row at NO_POSITION while it is being
            // removed or the list is being redrawn.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onNotificationClick(notifications.get(getAdapterPosition()),
                        getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onNotificationLongClick(notifications.get(getAdapterPosition()),
                        getAdapterPosition());
            }
            // Returning false leaves the long press unconsumed, so the view's normal click
            // handling can still run when the finger lifts and onClick may follow.
            return false;
        }
    }

    public interface Listener {

        void onNotificationClick(Notification notification, int position);

        void onNotificationLongClick(Notification notification, int position);

    }

    /**
     * Reads eleven string fields from the JSON content into a map. getString throws JSONException
     * at the first missing key, and the map then holds only the keys read before it. Content that
     * is not valid JSON yields an empty map. Callers use get and receive null for any key that was
     * not reached.
     */
    private Map<String, String> convertContentToHashMap(String content) {
        Map<String, String> data = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            data.put("accion", jsonObject.getString("accion"));
            data.put("cod_albaran", jsonObject.getString("cod_albaran"));
            data.put("cod_tecnico", jsonObject.getString("cod_tecnico"));
            data.put("cod_tecnico_r", jsonObject.getString("cod_tecnico_r"));
            data.put("nif", jsonObject.getString("nif"));
            data.put("tipo_mov", jsonObject.getString("tipo_mov"));
            data.put("IMEI", jsonObject.getString("IMEI"));
            data.put("fecha", jsonObject.getString("fecha"));
            data.put("hora", jsonObject.getString("hora"));
            data.put("materiales", jsonObject.getString("materiales"));
            data.put("series", jsonObject.getString("series"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the minutes elapsed since the notification's stored time, or -1 when the times
     * cannot be parsed on older API levels. On API 26 and newer it combines the stored date and
     * time with the current date and time, so gaps across days are counted. Below 26 only the
     * times of day are compared.
     */
    private long estimateLastTime(Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For android API > 25
            String[] lastTimeSplit = notification.getTime().split(":");
            // Only the hour and minute parts of the current time are read, so the third field of
            // this pattern does not affect the result.
            String[] actualTimeSplit = new SimpleDateFormat("HH:mm:SS", Locale.getDefault())
                    .format(new Date()).split(":");
            String[] actualDateSplit = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(new Date()).split("-");
            // String to int
            final int lastHour = Integer.parseInt(lastTimeSplit[0]);
            final int lastMinutes = Integer.parseInt(lastTimeSplit[1]);
            final int actualHour = Integer.parseInt(actualTimeSplit[0]);
            final int actualMinutes = Integer.parseInt(actualTimeSplit[1]);
            final int actualYear = Integer.parseInt(actualDateSplit[0]);
            final int actualMonth = Integer.parseInt(actualDateSplit[1]);
            final int actualDay = Integer.parseInt(actualDateSplit[2]);
            // Convert to LocalDateTime
            LocalDateTime localDateTimeLast = LocalDate.parse(notification.getDate()).atTime(lastHour, lastMinutes);
            LocalDateTime localDateTimeActual = LocalDateTime.of(actualYear, actualMonth,
                    actualDay, actualHour, actualMinutes);
            // Compute duration
            Duration duration = Duration.between(localDateTimeLast, localDateTimeActual);
            // Convert the duration to minutes as long
            return duration.toMinutes();

        } else {
            // For android API < 26
            String actualTime = new SimpleDateFormat("HH:mm:SS", Locale.getDefault())
                    .format(new Date());
            String lastTime = notification.getTime();

            // Both strings are parsed with this one pattern, so their fields line up.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:SS");
            try {
                Date actualTimeDate = simpleDateFormat.parse(actualTime);
                Date lastTimeDate = simpleDateFormat.parse(lastTime);
                // Both parsed times fall on the same base day, so the difference is the gap
                // between two times of day, and it is negative when the stored time is later than
                // now.
                long difference = Objects.requireNonNull(actualTimeDate).getTime()
                        - Objects.requireNonNull(lastTimeDate).getTime();
                // Days
                long days = difference / (24 * 60 * 60 * 1000);
                difference = difference - (days * 24 * 60 * 60 * 1000);
                // Hours
                long hours = (difference / (60 * 60 * 1000));
                difference = difference - (hours * 60 * 60 * 1000);
                // Minutes
                long minutes = difference / (60 * 1000);
                return days * 24 * 60 + hours * 60 + minutes;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Reached only when parsing fails in the older-API branch.
        return -1;
    }
}
