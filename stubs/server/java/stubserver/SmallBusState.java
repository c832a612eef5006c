/*
 * Stub server (a replacement of the app's backend for tests and local runs): the small bus's state.
 * Per city its service areas, stations and buses (the seed's cities), and its service hours, car
 * types and named places (the seed's smallBus key); the fares per car type; the users' small-bus
 * tickets. Buses drive round their city's stations at a steady speed, so where a bus is follows
 * from the time. Distances are metres on the sphere.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmallBusState {

    /** Metres a bus drives per second. */
    static final double BUS_SPEED = 8;
    /** ticketStatus of a trip (the app's Ticket): 1 待确认, 2 待出行, 3 行程中, 4 已取消, 5 已完成. */
    public static final int CANCELLED = 4, FINISHED = 5;
    /** status of a trip's payment (the app's Ticket.status). */
    public static final int UNPAID = 1, PAID = 2;

    public static class AreaPoint {
        public int serialNum;
        public double latitude;
        public double longitude;
    }

    /** A service area: the polygon of its points in serialNum order (the app's ServiceArea). */
    public static class Area {
        public int areaId;
        public List<AreaPoint> areaList;
    }

    /** The app's Station; stationType 1 is a system (big) station, 3 a point of the map. */
    public static class Station {
        public int stationId;
        public String stationName;
        public String alias;
        public String position;
        public double lat;
        public double lng;
        public int stationType;
        /** Metres from the point asked about. */
        public double distance;
        /** Photos and opening times (SmallBusRide's seed). */
        public List<String> stationImgList;
        public List<ServiceTime> serviceTime;

        Station at(double lat, double lng) {
            Station copy = new Gson().fromJson(new Gson().toJson(this), Station.class);
            copy.distance = Math.round(distance(lat, lng, this.lat, this.lng));
            return copy;
        }
    }

    /** The app's Station.ServiceTime: "HH:mm". */
    public static class ServiceTime {
        public String startTime;
        public String endTime;
    }

    /** The app's Bus; the seed gives where it starts. */
    public static class Bus {
        public int busId;
        public String busNo;
        public double lat;
        public double lng;
        public float angle;
    }

    /** A named place that address search and the name of a point come from. */
    public static class Place {
        public String name;
        public String district;
        public double lat;
        public double lng;
    }

    /** Display config of a car type (the app's CarTypeConfig). */
    public static class CarType {
        public String name;
        public String imageUrl;
    }

    /** The app's CheckOperation without the point's flags: the city's service hours and offers. */
    public static class Operation {
        /** Car types offered, "#"-separated: 1 station carpool, 2 carpool, 3 special car. */
        public String rideType;
        /** "HH:mm"; "24:00" ends at midnight. */
        public String startOperationTime;
        public String endOperationTime;
        public int type;
        public int isEnableRecommendStation;
        public int passengerCallType;
        public CarType sysStaionConfig;
        public CarType poiStaionConfig;
        public CarType specialStaionConfig;
        @State.Hidden public int cityId;
        @State.Hidden public List<Place> places;
    }

    /** What one person pays for a car type: start plus perKm times the kilometres; children pay half. */
    public static class Fare {
        public int carType;
        public double start;
        public double perKm;
    }

    public static class City {
        public int cityId;
        public List<Area> serviceAreas;
        public List<Station> stations;
        public List<Bus> buses;
        public Operation operation;
    }

    /**
     * A small-bus ticket as the app reads it (its Ticket); the fields here are those this part sets,
     * a handler that makes or moves tickets adds what it needs. userId is the holder.
     */
    public static class Ticket {
        public int ticketId;
        public int ticketStatus;
        public int rideStatus;
        public int status;
        public int orderType;
        public int passengerNum;
        public double price;
        public double realPrice;
        public String createTime;
        public Station onStation;
        public Station offStation;
        @State.Hidden public int userId;
        @State.Hidden public int cityId;

        /** Paid and not over: the trip the home screen resumes. */
        public boolean active() {
            return status != UNPAID && ticketStatus != CANCELLED && ticketStatus != FINISHED && ticketStatus != SmallBusRide.EXPIRED;
        }
    }

    private static class Seed {
        List<Operation> cities;
        List<Fare> fares;
    }

    public final List<City> cities = new ArrayList<>();
    public final List<Fare> fares;
    public final List<Ticket> tickets = new ArrayList<>();
    private final long start = System.currentTimeMillis();
    /** Calls, payments and rides of the tickets (SmallBusRide). */
    public final SmallBusRide ride;

    SmallBusState(State state) {
        Gson gson = new Gson();
        for (JsonElement city : state.seed.getAsJsonArray("cities")) {
            cities.add(gson.fromJson(city, City.class));
        }
        Seed seed = gson.fromJson(state.seed.get("smallBus"), Seed.class);
        for (Operation operation : seed.cities) {
            city(operation.cityId).operation = operation;
        }
        fares = seed.fares;
        ride = new SmallBusRide(state, this);
    }

    public City city(int cityId) {
        for (City city : cities) {
            if (city.cityId == cityId) return city;
        }
        return null;
    }

    /** The service area holding the point, or null. */
    public Area area(double lat, double lng) {
        for (City city : cities) {
            for (Area area : city.serviceAreas) {
                List<double[]> polygon = new ArrayList<>();
                for (AreaPoint p : area.areaList) polygon.add(new double[]{p.latitude, p.longitude});
                if (State.contains(polygon, lat, lng)) return area;
            }
        }
        return null;
    }

    /** Whether "HH:mm" now lies in the city's service hours. */
    public static boolean inServiceTime(Operation operation, long now) {
        String time = new SimpleDateFormat("HH:mm").format(new Date(now));
        return time.compareTo(operation.startOperationTime) >= 0 && time.compareTo(operation.endOperationTime) < 0;
    }

    public Fare fare(int carType) {
        for (Fare fare : fares) {
            if (fare.carType == carType) return fare;
        }
        throw ApiError.fail(ApiError.BAD_PARAM, "没有这种车型");
    }

    /** Where the bus is at the time: from its start it drives to the city's stations in their order and back to its start, over and over. */
    public Bus busAt(City city, Bus bus, long now) {
        List<double[]> route = new ArrayList<>();
        route.add(new double[]{bus.lat, bus.lng});
        for (Station station : city.stations) route.add(new double[]{station.lat, station.lng});
        double length = 0;
        for (int i = 0; i < route.size(); i++) length += leg(route, i);
        double s = BUS_SPEED * (now - start) / 1000.0 % length;
        int i = 0;
        while (s > leg(route, i)) s -= leg(route, i++);
        double[] a = route.get(i), b = route.get((i + 1) % route.size());
        double f = s / leg(route, i);
        Bus at = new Bus();
        at.busId = bus.busId;
        at.busNo = bus.busNo;
        at.lat = a[0] + (b[0] - a[0]) * f;
        at.lng = a[1] + (b[1] - a[1]) * f;
        // Heading in degrees clockwise from north.
        at.angle = (float) ((Math.toDegrees(Math.atan2((b[1] - a[1]) * Math.cos(Math.toRadians(a[0])), b[0] - a[0])) + 360) % 360);
        return at;
    }

    private static double leg(List<double[]> route, int i) {
        double[] a = route.get(i), b = route.get((i + 1) % route.size());
        return distance(a[0], a[1], b[0], b[1]);
    }

    /** The user's paid trip that is not over yet, or null. */
    public Ticket activeTicket(int userId) {
        for (Ticket ticket : tickets) {
            if (ticket.userId == userId && ticket.active()) return ticket;
        }
        return null;
    }

    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
