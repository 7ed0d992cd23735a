/*
 * Chat group definition created through Lombok's builder; since every field is final, @Data
 * generates getters, equals, hashCode and toString but no setters.
 */
package ir.garsavio.cTChatControl.models;

import ir.garsavio.cTChatControl.enums.ClickEventType;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public final class Groups {
   private final String name;
   private final String chatFormat;
   private final boolean hoverEnabled;
   private final List<String> hover;
   private final boolean clickEventEnabled;
   private final String clickEventValue;
   private final ClickEventType clickEventType;
}
