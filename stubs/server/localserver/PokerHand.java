// Part of the local server standing in for the app's race service: scores a poker hand of one to
// five cards such as "h14" (suit c/d/h/s, rank 2..14).
package localserver;

import java.util.ArrayList;
import java.util.List;

final class PokerHand {
    private PokerHand() {
    }

    /**
     * The score as text: the integer part is the hand class 0..8 (high card, pair, two pair, three
     * of a kind, straight, flush, full house, four of a kind, straight flush), the fraction the
     * ranks that order hands within the class, two digits each, most significant first; for
     * example a full house of kings over threes is "6.1303". A straight or flush needs five cards.
     */
    static String score(List<String> cards) {
        int[] count = new int[15];
        boolean flush = cards.size() == 5;
        for (String card : cards) {
            count[Integer.parseInt(card.substring(1))]++;
            flush &= card.charAt(0) == cards.get(0).charAt(0);
        }
        // ranks grouped by how often they occur, larger groups first, then higher ranks
        List<Integer> order = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        for (int size = 4; size >= 1; size--) {
            for (int rank = 14; rank >= 2; rank--) {
                if (count[rank] == size) {
                    order.add(rank);
                    sizes.add(size);
                }
            }
        }
        int straightTop = 0;
        if (cards.size() == 5 && order.size() == 5) {
            if (order.get(0) - order.get(4) == 4) {
                straightTop = order.get(0);
            } else if (order.get(0) == 14 && order.get(1) == 5) {
                straightTop = 5;
            }
        }
        int first = sizes.isEmpty() ? 0 : sizes.get(0);
        int second = sizes.size() > 1 ? sizes.get(1) : 0;
        int cls;
        if (straightTop > 0 && flush) {
            cls = 8;
        } else if (first == 4) {
            cls = 7;
        } else if (first == 3 && second == 2) {
            cls = 6;
        } else if (flush) {
            cls = 5;
        } else if (straightTop > 0) {
            cls = 4;
        } else if (first == 3) {
            cls = 3;
        } else if (first == 2 && second == 2) {
            cls = 2;
        } else if (first == 2) {
            cls = 1;
        } else {
            cls = 0;
        }
        StringBuilder text = new StringBuilder().append(cls).append('.');
        if (straightTop > 0) {
            order = List.of(straightTop);
        }
        for (int rank : order) {
            text.append(String.format("%02d", rank));
        }
        if (order.isEmpty()) {
            text.append("00");
        }
        return text.toString();
    }
}
