/*
 * Sends commands to a connected BLE device and collects its replies. Commands are written to a TX
 * characteristic through BluetoothLeService. Replies land in the listener's response buffer, which
 * is cleared before each send and polled until a reply arrives or RESPONSE_CHECKING_LIMIT polls
 * pass. Three AsyncTask types run command lists or single commands off the main thread. Each
 * reports to a BleTaskStepCompleteListener with the step number raised by one, passing null when
 * the step fails. Text commands are checked against regex reply patterns from BleInstructions,
 * single commands go out as 20-byte packets that each wait for OK+GOTIT, and hex byte commands are
 * sent on fixed delays with no reply check.
 */
package com.torvoto.commands;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.AsyncTask;
import android.util.Log;

import com.Network.BluetoothLeService;
import com.NorneRel.Device.BleAsyncInterface.BleAsyncTaskCompleteListener;
import com.NorneRel.Device.BleAsyncInterface.BleTaskStepCompleteListener;
import com.NorneRel.Device.Device;
import com.torvoto.commands.ModbusHexCmd.DatatypeConverter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleInstrDoer {
    private static final String TAG = "BleInstrDoer";
    private BluetoothLeService ble;
    private Device selected_dev;
    /**
     * Commands are written to TX; the RX characteristic only has its notifications switched on or
     * off after each write.
     */
    private BluetoothGattCharacteristic characteristicTX;
    private BluetoothGattCharacteristic characteristicRX;
    /**
     * Response buffer shared by every send path of this instance: each path clears it with
     * resetBleResponse before writing and then reads getBleResponse, so a reply left from an
     * earlier command cannot satisfy a new wait.
     */
    private BleAsyncTaskCompleteListener callback;


    public BleInstrDoer(Device selected_dev, BluetoothGattCharacteristic characteristicTX, BluetoothGattCharacteristic characteristicRX,
                        BluetoothLeService ble, BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener) {
        this.selected_dev = selected_dev;
        this.characteristicTX = characteristicTX;
        this.characteristicRX = characteristicRX;
        this.ble = ble;
        this.callback = bleAsyncTaskCompleteListener;
        Log.d(TAG, "BleInstrDoer : Ready to work.");
    }

    public Device getSelected_dev() {
        return selected_dev;
    }

    /**
     * Writes a text command, then turns RX notifications on or off; any exception is only printed,
     * so the caller gets no sign of failure, and if the send throws, the notification call is
     * skipped.
     */
    public void instructionApply(String s, boolean setNotification) {
        Log.d(TAG, "instructionApply : " + s);
        try {
            ble.sendStringCommand(characteristicTX, s);
            ble.setCharacteristicNotification(characteristicRX, setNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronously send a ble command and wait until a matching response arrives from the ble device
     *
     * @param bleCommand      command to send
     * @param responsePattern corresponding BLE response
     * @return the first matching response
     * @throws NoBleResponseException      if no ble response received
     * @throws BleCommandNotLegalException if the command has no response pattern
     */
    public String instructionSendWaitCheck(String bleCommand, String responsePattern) throws NoBleResponseException, BleCommandNotLegalException {
        // Must come before the send: clearing afterwards could wipe a reply that arrived in
        // between.
        callback.resetBleResponse();
        instructionApply(bleCommand, true);
        if (responsePattern == null) {
            Log.e(TAG, "instructionSendWaitCheck: I need an exception class for this");
        }
        Log.d(TAG, "instructionSendWaitCheck: command:" + bleCommand + "\\nresponsePattern" + responsePattern);
        // The command has already been written by this point, so an unknown command still reaches
        // the device and only the wait is skipped; getReplPatrnFromCommd returns null for commands
        // such as GET_VERSION.
        if (responsePattern == null) {
            throw new BleCommandNotLegalException("BleCommand:" + bleCommand + " has no illegal response.");
        }
        // Polls every 20 ms; the exception fires once counter reaches RESPONSE_CHECKING_LIMIT + 1,
        // that is after 51 sleeps, about one second with the limit of 50.
        int counter = 0;
        while (this.findAMatchInList(callback.getBleResponse(), responsePattern) == null) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop keeps polling and the poll still counts
                // toward the limit.
                e.printStackTrace();
            }
            counter++;
            if (counter > BleInstructions.RESPONSE_CHECKING_LIMIT) {
                throw new NoBleResponseException("failed command: " + bleCommand + ";tried times: " + counter);
            }
        }
        return this.findAMatchInList(callback.getBleResponse(), responsePattern);
    }

    /**
     * @param responses
     * @param pattern
     * @return first match in the list of responses
     */
    public String findAMatchInList(ArrayList<String> responses, String pattern) {
        for (String responseStr : responses) {
            if (responseStr.matches(pattern)) {
                return responseStr;
            }
        }
        return null;
    }

    /**
     * Returns at once; the list runs on an AsyncTask and the result reaches the listener on the
     * main thread with step current_step + 1.
     */
    public void bleCommandListApplyStep(ArrayList<BleCommand> bleCommands, BleTaskStepCompleteListener bleTaskStepCompleteListener, String task_index, int current_step) {
        new bleCommandsListStepTask( bleCommands, bleTaskStepCompleteListener, task_index, current_step).execute();
    }

    /**
     * The bytes are set on the TX characteristic object itself, then that object is passed to
     * sendByteCommand; unlike instructionApply, nothing is caught here.
     */
    public void instructionByteApply(byte[] bytes, boolean setNotification) {
        Log.d(TAG, "instructionByteApply: bytes: "+bytes.length);
        this.characteristicTX.setValue(bytes);
        ble.sendByteCommand(this.characteristicTX);
        ble.setCharacteristicNotification(this.characteristicRX, setNotification);
    }

    public void bleByteCommandListApplyStep(ArrayList<BleCommand> bleCommands, BleTaskStepCompleteListener bleTaskStepCompleteListener, String task_index, int current_step){
        new bleByteCommandsListStepTask( bleCommands, bleTaskStepCompleteListener, task_index, current_step).execute();
    }


    /**
     * @param bleCommand                    ble command
     * @param bleTaskStepCompleteListener   listener
     * @param task_index                    index of the method sending command
     * @param current_step                  current step
     */
    public void sendIndividualBleCommands(BleCommand bleCommand, BleTaskStepCompleteListener bleTaskStepCompleteListener, String task_index, int current_step){
        // Splits the command into 20-byte packets and waits for an OK+GOTIT reply after each one
        // before sending the next.
        new IndividualBleCommandsAsyncTask(bleCommand, bleTaskStepCompleteListener, task_index, current_step).execute();
    }

    /**
     * @return true if an "ok+gotit" response has been received
     */
    private boolean hasReceivedResponse(){
        if(callback.getBleResponse().isEmpty()){
            return false;
        } else {
            for (String strValue : callback.getBleResponse()) {
                if (strValue.toLowerCase().matches("^ok\\+gotit")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * splits a command into packets to be sent one by one
     * @param bleCommand
     * @return
     */
    private List<byte[]> getPacketList(String bleCommand){
        // Splitting works on UTF-8 bytes, so a multi-byte character can straddle two packets.
        byte[] wholeBytes = bleCommand.getBytes(StandardCharsets.UTF_8);
        List<byte[]> packetList = new ArrayList<byte[]>();
        int packetSize = 20;
        // The float cast makes the division fractional so ceil rounds up: 45 bytes gives
        // ceil(2.25) = 3 packets of 20, 20 and 5 bytes; 40 bytes gives exactly 2; an empty command
        // gives 0 packets and an empty list.
        int packetNum = (int) Math.ceil((float) wholeBytes.length/ packetSize);
        int index = 0;
        for (int i = 0; i < packetNum; i++){
            byte[] packet;
            // The last packet takes everything from index to the end, so it holds 1 to 20 bytes.
            if (i == packetNum -1){
                packet = Arrays.copyOfRange(wholeBytes, index, wholeBytes.length);
            } else {
                packet = Arrays.copyOfRange(wholeBytes, index, index + packetSize);
                index += packetSize;
            }
            packetList.add(packet);
        }
        return packetList;
    }

    /**
     * async task of send individual bluetooth command using asynctask
     */
    public class IndividualBleCommandsAsyncTask extends AsyncTask<Void, Void, ArrayList<String>> {


        private BleCommand mBleCommand;
        private BleTaskStepCompleteListener mBleTaskStepCompleteListener;
        private String mTaskIndex;
        private int mCurrentStep;
        /**
         * Constructor of IndividualBleCommandsAsyncTask
         * @param bleCommand                    ble command
         * @param bleTaskStepCompleteListener   listener
         * @param task_index                    index of the method sending command
         * @param current_step                  current step
         */
        public IndividualBleCommandsAsyncTask(BleCommand bleCommand, BleTaskStepCompleteListener bleTaskStepCompleteListener,
                                    String task_index, int current_step){
            this.mBleCommand = bleCommand;
            this.mBleTaskStepCompleteListener = bleTaskStepCompleteListener;
            this.mTaskIndex = task_index;
            this.mCurrentStep = current_step;
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // split the whole instruction into packets
            ArrayList<String> responses = new ArrayList<>();
            List<byte[]> packet = getPacketList(mBleCommand.getCommand());

            // send individual packet
            for(byte[] bytes : packet ){
                // Cleared for each packet, so an OK+GOTIT counts only for the packet just sent.
                callback.resetBleResponse();
                try {
                    instructionByteApply(bytes,true);
                    int test_time = 0;
                    // wait for response
                    while (!hasReceivedResponse()){
                        test_time++;
                        if (test_time > BleInstructions.RESPONSE_CHECKING_LIMIT){
                            throw new NoBleResponseException("failed command: " + mBleCommand.getCommand() + ";tried times: " + test_time);
                        }
                        Thread.sleep(mBleCommand.getDelay());
                    }
                    // Keeps the buffer list of the latest packet only, so the listener sees the
                    // replies to the final packet; for an empty command the empty list created
                    // above is returned.
                    responses = callback.getBleResponse();
                }catch (InterruptedException e) {
                    e.printStackTrace();
                    // A null result tells the listener the step failed; the remaining packets are
                    // not sent.
                    return null;
                } catch (NoBleResponseException e){
                    e.printStackTrace();
                    Log.e(TAG, "doInBackground: Waiting response exceeds time limit.");
                    return null;
                }
            }
            return responses;
        }

        @Override
        protected void onPostExecute(ArrayList<String> responses) {
            mBleTaskStepCompleteListener.onBleTaskStepComplete(mTaskIndex, mCurrentStep + 1, responses);
        }
    }

    /**
     * @Description send a list of  ble commands, wait for response within a limit of time
     */
    private class bleCommandsListStepTask extends AsyncTask<Void, Void, ArrayList<String>> {

        private ArrayList<BleCommand> bleCommands;
        private BleTaskStepCompleteListener bleTaskStepCompleteListener;
        private String task_index;
        private int current_step;

        public bleCommandsListStepTask(ArrayList<BleCommand> bleCommands, BleTaskStepCompleteListener bleTaskStepCompleteListener,
                                       String task_index, int current_step) {
            this.bleCommands = bleCommands;
            this.bleTaskStepCompleteListener = bleTaskStepCompleteListener;
            this.task_index = task_index;
            this.current_step = current_step;
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            ArrayList<String> responses = new ArrayList<>();
            for (BleCommand bleCommand : bleCommands) {
                String command_check = bleCommand.getCommand();
                // Only the text before the first '->>' is sent, while the reply pattern is looked
                // up from the full string; with no '->>' both are the same command.
                String command = command_check.split("->>")[0];
                try {
                    String singleBleResponse = instructionSendWaitCheck(command, BleInstructions.getReplPatrnFromCommd(command_check));
                    // For this exact scan command, the reply recorded is the listener's Wi-Fi
                    // response instead of the matched line.
                    if (command_check.equals("SCANXXXXXXXXXXXXXXXX")){
                        singleBleResponse = callback.getWiFiResponse();
                    } else {
                        // Looks up the pattern and searches the buffer again; this repeats the
                        // work inside instructionSendWaitCheck and gives the same first match
                        // unless new replies arrived meanwhile.
                        singleBleResponse = findAMatchInList(callback.getBleResponse(), BleInstructions.getReplPatrnFromCommd(command_check));
                    }
                    responses.add(singleBleResponse);
                    // The command's delay is slept after its reply and before the next command is
                    // sent.
                    Thread.sleep(bleCommand.getDelay());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                } catch (NoBleResponseException e) {
                    e.printStackTrace();
                    Log.e(TAG, "doInBackground: Waiting response exceeds time limit.");
                    return null;
                } catch (BleCommandNotLegalException e) {
                    Log.e(TAG, "doInBackground: " + e.getMessage());
                    // Any failure returns null at once, dropping the responses already gathered
                    // and skipping the remaining commands.
                    return null;
                }
            }
            return responses;
        }

        @Override
        protected void onPostExecute(ArrayList<String> responses) {
            bleTaskStepCompleteListener.onBleTaskStepComplete(task_index, current_step + 1, responses);
        }
    }

    /**
     * apply a list of byte commands to ble devices
     */
    private class bleByteCommandsListStepTask extends AsyncTask<Void, Void, Void>{
        private ArrayList<BleCommand> bleCommands;
        private BleTaskStepCompleteListener bleTaskStepCompleteListener;
        private String task_index;
        private int current_step;
        public bleByteCommandsListStepTask(ArrayList<BleCommand> bleCommands, BleTaskStepCompleteListener bleTaskStepCompleteListener,
                                       String task_index, int current_step){
            this.bleCommands = bleCommands;
            this.bleTaskStepCompleteListener = bleTaskStepCompleteListener;
            this.task_index = task_index;
            this.current_step = current_step;
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (BleCommand bleCommand : bleCommands) {
                String  command = bleCommand.getCommand();
                try {
                    // The command text is treated as hex and converted by
                    // DatatypeConverter.parseHexBinary before sending.
                    byte[] bytes = DatatypeConverter.parseHexBinary(command);
                    // Notifications are switched off, and no reply is awaited for byte lists.
                    instructionByteApply(bytes, false);
                    Thread.sleep(bleCommand.getDelay());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt stops the list early, yet onPostExecute still reports the step
                    // as done.
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void desert) {
            bleTaskStepCompleteListener.onBleTaskStepComplete(task_index, current_step + 1, null);
        }
    }

}
